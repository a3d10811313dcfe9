/*
 * Groups the radio snapshots taken at a call's start and end with three text values describing the
 * call.
 */
package com.welvador.passivesdk.holders;

public class CallingHolder {

    private DataVoiceParamHolder startInfo;
    private DataVoiceParamHolder endInfo;
    private String callType;
    private String releaseType;
    private String establishmentStatus;

    /**
     * Nests each DataVoiceParamHolder's own toString, and an unset snapshot prints as null.
     */
    @Override
    public String toString() {
        return "CallingHolder{" +
                "startInfo=" + startInfo +
                ", endInfo=" + endInfo +
                ", callType='" + callType + '\'' +
                ", releaseType='" + releaseType + '\'' +
                ", establishmentStatus='" + establishmentStatus + '\'' +
                '}';
    }

}
