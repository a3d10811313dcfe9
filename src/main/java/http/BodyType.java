package http;

/**
 * Kind of request body. HttpRequestSender.buildRequestBody switches on the ordinal: 0 and 2 a
 * multipart body of the files, 1 the raw data, 3 a multipart body with one field naming all
 * files, 4 a form body.
 */
public enum BodyType {
    FILE,
    JSON,
    MULTIPART,
    MULTIPART_WITH_NAMES,
    FORM_BODY
}
