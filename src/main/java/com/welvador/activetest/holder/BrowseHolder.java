package com.welvador.activetest.holder;

/**
 * One browse probe of the Full Test: the URL, its HTTP status and the seconds to the first byte.
 */
public class BrowseHolder {
    private String url;
    private Integer statusCode;
    private Double responseTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Double getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(Double responseTime) {
        this.responseTime = responseTime;
    }

    @Override
    public String toString() {
        return "BrowseHolder{url='" + url + "', statusCode=" + statusCode + ", responseTime=" + responseTime + "}";
    }
}
