/*
 * Carries an app's name, package name, and Wi-Fi, mobile and total usage as strings. toString, its
 * one method, quotes each value, and a field never assigned prints as 'null'.
 */
package com.welvador.nvcore.android10.commonsim.model;

public class AppDataUsageHolder {
    private String appName;
    private String packageName;
    private String wifiDataUsage;
    private String mobileDataUsage;
    private String totalDataUsage;

    @Override
    public String toString() {
        return "AppDataUsageHolder{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", wifiDataUsage='" + wifiDataUsage + '\'' +
                ", mobileDataUsage='" + mobileDataUsage + '\'' +
                ", totalDataUsage='" + totalDataUsage + '\'' +
                '}';
    }
}
