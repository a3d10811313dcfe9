/*
 * Holds a package name, version, start-service eligibility flag and install timestamp for one app,
 * read here only through toString.
 */
package com.welvador.passivesdk.holders;

public class AppInfo {

    private String packageName;
    private int version;
    private boolean isEligibleStartService;
    private long installedTimeStamp;


    /**
     * Prints all four fields, with packageName in quotes and the rest unquoted.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", version=" + version +
                ", isEligibleStartService=" + isEligibleStartService +
                ", installedTimeStamp=" + installedTimeStamp +
                '}';
    }
}
