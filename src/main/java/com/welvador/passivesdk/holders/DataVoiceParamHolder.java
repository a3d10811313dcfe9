/*
 * Stores one snapshot of cell identity and signal readings, which CallingHolder uses for both the
 * start and the end of a call. It has no accessors and is read only through toString, and every
 * numeric field is boxed, so an unset value stays null.
 */
package com.welvador.passivesdk.holders;

public class DataVoiceParamHolder {
    private Integer mcc;
    private Integer mnc;
    private String networkType;
    private String networkSubType;
    private String operatorName;

    private Integer pci;
    private Integer cellId;
    private Integer tac;
    private Integer lac;

    private Integer psc;

    private Integer rsrp;
    private Integer rsrq;
    private Integer rssi;
    private Double sinr;
    private Integer rscp;
    private Integer ecNo;

    private Integer rxQuality;
    private Integer rxLevel;
    private Integer ecIo;
    /**
     * cqi is held here but has no counterpart in CustomerCareParamHolder.
     */
    private Integer cqi;

    /**
     * The labels do not match the field names exactly: Mcc and Pci are capitalised, and rxQuality
     * prints as rxquality. Unset fields print as null.
     */
    @Override
    public String toString() {
        return "DataVoiceParamHolder{" +
                "Mcc=" + mcc +
                ", Mnc=" + mnc +
                ", NetworkType='" + networkType + '\'' +
                ", NetworkSubType='" + networkSubType + '\'' +
                ", OperatorName='" + operatorName + '\'' +
                ", Pci=" + pci +
                ", CellId=" + cellId +
                ", Tac=" + tac +
                ", Lac=" + lac +
                ", Psc=" + psc +
                ", Rsrp=" + rsrp +
                ", Rsrq=" + rsrq +
                ", Rssi=" + rssi +
                ", Sinr=" + sinr +
                ", Rscp=" + rscp +
                ", EcNo=" + ecNo +
                ", rxLevel=" + rxLevel +
                ", rxquality=" + rxQuality +
                ", EcIo=" + ecIo +
                ", Cqi=" + cqi +
                '}';
    }
}
