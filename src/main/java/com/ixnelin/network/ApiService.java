/*
 * Retrofit endpoints that POST to a full URL given per call; the widget call sends a JSON body and
 * the token call sends only an Authorization header.
 */
package com.ixnelin.network;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    @POST
    Call<WidgetResponse> getWidget(@Url String url, @Body WidgetRequest widgetRequest);

    @POST
    Call<ResfreshTokenResponse> getRefreshToken(@Url String url,
                                               @Header("Authorization") String refresh_token_header);

}
