/*
 * Records one neighbouring cell's identifiers and signal values. Each is an Integer, so a
 * measurement that was not supplied stays null instead of reading as 0.
 */
package com.welvador.nvcore.bean;

public class NeighbourInfo {

    private Integer pci;
    private Integer psc;
    private Integer cellId;
    /**
     * This field is printed by toString, but no setter for it appears in this class.
     */
    private Integer cgi;
    private Integer rsrp;
    private Integer rscp;
    private Integer rxLevel;
    private Integer earfcn;

    @Override
    public String toString() {
        // Prints the fields in declaration order, with unset ones as null; an instance with only
        // setPci(5) called prints "NeighbourInfo{pci=5, psc=null, ..., earfcn=null}".
        return "NeighbourInfo{" +
                "pci=" + pci +
                ", psc=" + psc +
                ", cellId=" + cellId +
                ", cgi=" + cgi +
                ", rsrp=" + rsrp +
                ", rscp=" + rscp +
                ", rxLevel=" + rxLevel +
                ", earfcn=" + earfcn +
                '}';
    }

    public void setCellId(Integer cellId) {
        this.cellId = cellId;
    }

    /**
     * Stores any Integer, including null and negatives, without a range check.
     */
    public void setEarfcn(Integer earfcn) {
        this.earfcn = earfcn;
    }

    public void setPci(Integer pci) {
        this.pci = pci;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setRsrp(Integer rsrp) {
        this.rsrp = rsrp;
    }

    public void setRxLevel(Integer rxLevel) {
        this.rxLevel = rxLevel;
    }
}
