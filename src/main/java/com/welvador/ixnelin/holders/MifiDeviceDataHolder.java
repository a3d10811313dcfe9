package com.welvador.ixnelin.holders;

/**
 * The MiFi router's engineer page, mapped by Gson from its JSON form ({"engineer": {...}}). Each
 * info field is the router's comma-separated list, parsed by MifiDataCapture.
 */
public class MifiDeviceDataHolder {
    private Engineer engineer;

    public Engineer getEngineer() {
        return engineer;
    }

    @Override
    public String toString() {
        return "MifiDeviceDataHolder{engineer=" + engineer + '}';
    }

    public static class Engineer {
        private String login;
        private String timeout;
        private String frequencyInfo;
        private String cellInfo;
        private String signalInfo;

        public String getLogin() {
            return login;
        }

        public String getTimeout() {
            return timeout;
        }

        public String getFrequencyInfo() {
            return frequencyInfo;
        }

        public String getCellInfo() {
            return cellInfo;
        }

        public String getSignalInfo() {
            return signalInfo;
        }

        @Override
        public String toString() {
            return "Engineer{login='" + login + "', timeout='" + timeout + "', frequencyInfo='" + frequencyInfo
                    + "', cellInfo='" + cellInfo + "', signalInfo='" + signalInfo + "'}";
        }
    }
}
