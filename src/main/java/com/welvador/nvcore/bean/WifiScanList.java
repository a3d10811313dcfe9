/*
 * Wraps a list of WifiScanHolder entries that starts empty. The getter returns the list itself, so
 * changes made through it show up in this object and in toString.
 */
package com.welvador.nvcore.bean;

import java.util.ArrayList;
import java.util.List;

public class WifiScanList {
    /**
     * Initialized here and never reassigned, so the getter never returns null.
     */
    private List<WifiScanHolder> wifiScanHolderList = new ArrayList<>();

    public WifiScanList() {
    }

    @Override
    public String toString() {
        return "WifiScanList{" +
                "wifiScanHolderList=" + wifiScanHolderList +
                '}';
    }

    public List<WifiScanHolder> getWifiScanHolderList() {
        return wifiScanHolderList;
    }
}
