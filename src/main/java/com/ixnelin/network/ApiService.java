package com.ixnelin.network;

import platform.d_2;

import app.meta.a_2;
import app.meta.i_2;
import app.meta.o_2;
import app.meta.y_2;

public interface ApiService {
    @o_2
    d_2<WidgetResponse> getWidget(@y_2 String url, @a_2 WidgetRequest widgetRequest);

    /**
     * The refresh_token_header string is tagged with the name "Authorization" and no prefix is
     * added here.
     */
    @o_2
    d_2<ResfreshTokenResponse> getRefreshToken(@y_2 String url,
                                               @i_2("Authorization") String refresh_token_header);

}
