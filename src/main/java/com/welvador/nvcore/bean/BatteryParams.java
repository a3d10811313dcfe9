/*
 * Holds one battery reading as mutable fields with bean-style accessors. Setters store the
 * argument as given, with no range or format checks, and getters return the stored value. Numbers
 * are boxed (Float, Integer), so an unset value reads as null rather than 0; chargingStatus is a
 * primitive and defaults to false.
 */
package com.welvador.nvcore.bean;

public class BatteryParams {
    private String batteryStatus;
    private String remainingTime;
    private Float batteryPercentage;
    private Integer batteryScale;
    private String batteryTemperature;
    private Integer batteryLevel;
    private String batteryHealth;
    private String plugStatus;
    /**
     * This explicit null is the same as the default for a reference field; setChargerType replaces
     * it.
     */
    private String chargerType=null;
    private String batteryVoltage;
    /**
     * Primitive boolean, so an instance whose setter was never called reports false, meaning not
     * charging, rather than unknown.
     */
    private boolean chargingStatus;

    public void setChargingStatus(boolean chargingStatus) {
        this.chargingStatus = chargingStatus;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public String getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setPlugStatus( String plugStatus) {
        this.plugStatus = plugStatus;
    }

    @Override
    public String toString() {
        // String concatenation prints unset boxed or String fields as the text null, and
        // chargerType comes last even though it is declared earlier; a fresh instance gives
        // "BatteryParams [batteryStatus=null, ..., chargingStatus=false, chargerType=null]".
        return "BatteryParams [batteryStatus=" + batteryStatus + ", remainingTime=" + remainingTime
                + ", batteryPercentage=" + batteryPercentage + ", batteryScale=" + batteryScale
                + ", batteryTemperature=" + batteryTemperature + ", batteryLevel=" + batteryLevel + ", batteryHealth="
                + batteryHealth + ", plugStatus=" + plugStatus + ", batteryVoltage=" + batteryVoltage
                + ", chargingStatus=" + chargingStatus + ", chargerType=" + chargerType+"]";
    }

    public  void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }


    public String getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setChargerType( String chargerType) {
        this.chargerType = chargerType;
    }


    public String getChargerType() {
        return chargerType;
    }

    /**
     * Returns the boxed Integer; assigning it to an int when nothing was set throws
     * NullPointerException.
     */
    public  Integer getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel( Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Reads the same field as isCharging, so both names always return the same value.
     */
    public boolean isChargingStatus() {
        return chargingStatus;
    }

    public String getPlugStatus() {
        return plugStatus;
    }

    public String getBatteryHealth() {
        return batteryHealth;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    /**
     * May be null, since no assignment to batteryPercentage appears in this class; unbox only
     * after a null check.
     */
    public Float getBatteryPercentage() {
        return batteryPercentage;
    }

    // The name the passive CSV writer reads.
    public boolean isCharging() { return chargingStatus; }
}
