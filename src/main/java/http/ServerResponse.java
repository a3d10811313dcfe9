package http;

import java.io.InputStream;

import okhttp3.Response;

/** What HttpRequestSender hands back: the status, the body text (result) and any failure. */
public class ServerResponse {
    public int statusCode;
    public Response response;
    public InputStream byteStream;
    public String result;
    public String exceptionMessage;

    @Override
    public String toString() {
        return "ServerResponse{statusCode=" + statusCode + ", result='" + result
                + "', exceptionMessage='" + exceptionMessage + "'}";
    }
}
