package com.welvador.activetest.holder;

import java.util.ArrayList;
import java.util.List;

/**
 * The signal samples of one test, one list per KPI; NetworkUtils takes min, max and average of
 * each list for the history row.
 */
public class SignalParamListHolder {
    private final List<Integer> rxList = new ArrayList<>();
    private final List<Integer> rxQlList = new ArrayList<>();
    private final List<Integer> ecnoList = new ArrayList<>();
    private final List<Integer> ecioList = new ArrayList<>();
    private final List<Integer> cqiList = new ArrayList<>();
    private final List<Integer> rscpList = new ArrayList<>();
    private final List<Integer> rsrpList = new ArrayList<>();
    private final List<Integer> rsrqList = new ArrayList<>();
    private final List<Integer> rssiList = new ArrayList<>();
    private final List<Double> sinrList = new ArrayList<>();
    private final List<Integer> ssRsrpList = new ArrayList<>();
    private final List<Integer> ssRsrqList = new ArrayList<>();
    private final List<Double> ssSinrList = new ArrayList<>();
    private final List<Integer> rssiWifiList = new ArrayList<>();
    private final List<Integer> snrList = new ArrayList<>();
    private final List<Double> signalList = new ArrayList<>();
    private final List<Double> linkspeedList = new ArrayList<>();

    public void addRxValue(Integer value) { rxList.add(value); }
    public void addRxQlValue(Integer value) { rxQlList.add(value); }
    public void addECNOValue(Integer value) { ecnoList.add(value); }
    public void addECIOValue(Integer value) { ecioList.add(value); }
    public void addCQIValue(Integer value) { cqiList.add(value); }
    public void addRSCPValue(Integer value) { rscpList.add(value); }
    public void addRSRPValue(Integer value) { rsrpList.add(value); }
    public void addRSRQValue(Integer value) { rsrqList.add(value); }
    public void addRSSIValue(Integer value) { rssiList.add(value); }
    public void addSINRValue(Double value) { sinrList.add(value); }
    public void addssRSRPValue(Integer value) { ssRsrpList.add(value); }
    public void addssRSRQValue(Integer value) { ssRsrqList.add(value); }
    public void addssSINRValue(Double value) { ssSinrList.add(value); }
    public void addWifiRssiValue(Integer value) { rssiWifiList.add(value); }
    public void addSnrValue(Integer value) { snrList.add(value); }
    public void addSignalValue(Double value) { signalList.add(value); }
    public void addLinkSpeedValue(Double value) { linkspeedList.add(value); }

    public List<Integer> getRxList() { return rxList; }
    public List<Integer> getRxQlList() { return rxQlList; }
    public List<Integer> getEcnoList() { return ecnoList; }
    public List<Integer> getEcioList() { return ecioList; }
    public List<Integer> getRscpList() { return rscpList; }
    public List<Integer> getRsrpList() { return rsrpList; }
    public List<Integer> getRsrqList() { return rsrqList; }
    public List<Integer> getRssiList() { return rssiList; }
    public List<Double> getSinrList() { return sinrList; }
    public List<Integer> getSsRsrpList() { return ssRsrpList; }
    public List<Integer> getSsRsrqList() { return ssRsrqList; }
    public List<Double> getSsSinrList() { return ssSinrList; }
    public List<Integer> getRssiWifiList() { return rssiWifiList; }
    public List<Integer> getSnrList() { return snrList; }
    public List<Double> getLinkspeedList() { return linkspeedList; }
}
