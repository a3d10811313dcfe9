package com.welvador.nvcore.bean;

/**
 * The operator name of each SIM slot, sent as the SIM-detail JSON.
 */
public class SimSlotHolder {
    private String sim1OperatorName;
    private String sim2OperatorName;

    public void setSim1OperatorName(String sim1OperatorName) {
        this.sim1OperatorName = sim1OperatorName;
    }

    public void setSim2OperatorName(String sim2OperatorName) {
        this.sim2OperatorName = sim2OperatorName;
    }
}
