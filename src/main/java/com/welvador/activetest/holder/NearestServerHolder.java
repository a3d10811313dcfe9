package com.welvador.activetest.holder;

/**
 * The speed-test server that the server list names as nearest; read with Gson. ip is "host:port".
 */
public class NearestServerHolder {
    private String ip;
    private String hostUrl;
    private String location;
    private Double latitude;
    private Double longitude;

    public String getIp() {
        return ip;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getLocation() {
        return location;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return "NearestServerHolder{ip='" + ip + "', hostUrl='" + hostUrl + "', location='" + location
                + "', latitude=" + latitude + ", longitude=" + longitude + "}";
    }
}
