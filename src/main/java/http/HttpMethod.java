package http;

/** Request method; HttpRequestSender switches on the ordinal (0 GET, 1 POST). */
public enum HttpMethod {
    GET,
    POST
}
