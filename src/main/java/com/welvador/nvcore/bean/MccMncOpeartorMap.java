/*
 * Pairs an operator name with its mobile country code, its mobile network code and a roaming flag;
 * all four are boxed or String, so each stays null until its setter runs.
 */
package com.welvador.nvcore.bean;

public class MccMncOpeartorMap {
    private String operator;
    private Integer mnc;
    private Integer mcc;
    private Boolean isRoaming;

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public  Integer getMnc() {
        return mnc;
    }

    @Override
    public String toString() {
        // The mcc field is labelled MCC in upper case while the others keep their field names,
        // e.g. "MccMncOpeartorMap{operator='X', mnc=1, MCC=2, isRoaming=null}".
        return "MccMncOpeartorMap{" +
                "operator='" + operator + '\'' +
                ", mnc=" + mnc +
                ", MCC=" + mcc +
                ", isRoaming=" + isRoaming +
                '}';
    }

    public Integer getMcc() {
        return mcc;
    }

    public  void setMnc( Integer mnc) {
        this.mnc = mnc;
    }

    public  void setMcc(Integer mcc) {
        this.mcc = mcc;
    }

    public  void setIsRoaming(Boolean isRoaming) {
        this.isRoaming = isRoaming;
    }

    public  String getOperator() {
        return operator;
    }

    /**
     * Null when setIsRoaming was never called, so it has three states.
     */
    public Boolean getIsRoaming() {
        return isRoaming;
    }
}
