package com.welvador.nvcore.bean;

/**
 * One active SIM subscription: operator name, ICCID, slot index and roaming flag ("1" or "0").
 */
public class ActiveNetworkDualSim {
    private String operatorName;
    private String iccId;
    private int simSlotIndex;
    private String roaming;

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getIccId() {
        return iccId;
    }

    public void setIccId(String iccId) {
        this.iccId = iccId;
    }

    public void setSimSlotIndex(int simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }

    public void setRoaming(String roaming) {
        this.roaming = roaming;
    }

    @Override
    public String toString() {
        return "ActiveNetworkDualSim{" +
                "operatorName='" + operatorName + '\'' +
                ", iccId='" + iccId + '\'' +
                ", simSlotIndex=" + simSlotIndex +
                ", roaming='" + roaming + '\'' +
                '}';
    }
}
