/*
 * Carries module, version and package values for one application plus two service flags, and is
 * readable here only through toString.
 */
package com.welvador.passivesdk.holders;

public class ApplicationParams {

    private String moduleName;
    private Integer passiveVersionName;
    private Integer versionName;
    private String packegeName;
    private boolean isEligibleToStartService;
    private boolean isStarterService;
    /**
     * The two boolean flags are left out, so the text shows only the module, version and package
     * fields.
     */
    @Override
    public String toString() {
        return "ApplicationParams{" +
                "moduleName='" + moduleName + '\'' +
                ", passiveVersionName=" + passiveVersionName +
                ", versionName=" + versionName +
                ", packegeName='" + packegeName + '\'' +
                '}';
    }

}
