/*
 * Holds the list of operator code mappings, keeping and returning the caller's list reference
 * rather than a copy.
 */
package com.welvador.nvcore.bean;

import java.util.List;

public class OperatorMccMncMappingHolder {

    private List<MccMncOpeartorMap> mccMncOpeartorMapList;

    public List<MccMncOpeartorMap> getMccMncOpeartorMapList() {
        return mccMncOpeartorMapList;
    }

    @Override
    public String toString() {
        // An empty list prints as mccMncOpeartorMapList=[], and an unset one as
        // mccMncOpeartorMapList=null.
        return "OperatorMccMncMappingHolder{" +
                "mccMncOpeartorMapList=" + mccMncOpeartorMapList +
                '}';
    }

    public void setMccMncOpeartorMapList(List<MccMncOpeartorMap> mccMncOpeartorMapList) {
        this.mccMncOpeartorMapList = mccMncOpeartorMapList;
    }
}
