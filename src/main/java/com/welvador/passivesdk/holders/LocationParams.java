/*
 * Holds one location fix: position, provider, accuracy, bearing, speed, time, satellite count,
 * altitude and age. Values are set one field at a time and read back through getters or toString.
 * All fields are boxed, so any field that was not set reads as null.
 */
package com.welvador.passivesdk.holders;

public class LocationParams {
    private Double latitude;
    private Double longitude;
    private String provider;
    private Float accuracy;
    private Float bearing;
    private Float speed;
    /**
     * time is read through getLocationTime and has no setter in this class.
     */
    private Long time;
    private Integer satellitesCount;
    private Double altitude;
    private Long locationAge;



    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public Double getAltitude() {
        return altitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * Prints every field, with altitude shown under the label Altitude.
     */
    @Override
    public String toString() {
        return "LocationParams{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", provider='" + provider + '\'' +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", speed=" + speed +
                ", time=" + time +
                ", satellitesCount=" + satellitesCount +
                ", Altitude=" + altitude +
                ", locationAge=" + locationAge +
                '}';
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns null when accuracy was never set, and unboxing that null into a float throws
     * NullPointerException.
     */
    public Float getAccuracy() {
        return accuracy;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public void setSpeed(Float speed) {
        this.speed = speed;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSatellitesCount(Integer satellitesCount) {
        this.satellitesCount = satellitesCount;
    }

    public void setLocationAge(Long locationAge) {
        this.locationAge = locationAge;
    }

    /**
     * Like the other getters, this returns null when the field is unset.
     */
    public Long getLocationAge() {
        return locationAge;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Returns the time field under a name that differs from the field itself.
     */
    public Long getLocationTime() {
        return time;
    }
}
