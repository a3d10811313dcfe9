/*
 * Holds one snapshot of cellular, Wi-Fi and IP readings for up to two SIMs as a plain mutable
 * bean: callers fill it through setters and read it back through getters, toString and a closing
 * block of alias accessors. No setter validates or normalizes, and no two fields are kept
 * consistent, so each value is just what the last setter stored. Boxed fields read null until set,
 * but the primitive boolean flags start false, so an unset flag looks like a real false. Only
 * getSector derives a value; every other accessor returns a field or a constant null.
 */
package com.welvador.nvcore.bean;

@SuppressWarnings("unused")
public class SdkNetworkParamHolder {
  /**
   * Band of the primary connection as free text; getBand returns it, while the second SIM's band
   * lives apart in sim2Band.
   */
  private String band;
  /**
   * Set independently of capturedOn, so nothing keeps this text and the numeric capture time in
   * step; a caller that updates one has to update the other itself.
   */
  private String capturedDateAndTime;
  private Long capturedOn;
  private String connectionType;
  private String networkType;
  private String operatorName;
  private String networkSubtype;
  private String mobileNumber;
  /**
   * IPv4 and IPv6 are separate strings with no format check, and either stays null until its
   * setter is called.
   */
  private String ipV4;
  private String ipV6;
  /**
   * Boxed so it has three states, with null meaning never set; getIsRoaming hands that null back,
   * so unboxing it straight into a boolean condition throws NullPointerException.
   */
  private Boolean isRoaming;
  /**
   * Ping results are opaque text per SIM; the holder neither parses nor checks them.
   */
  private String pingResultSim1;
  private String pingResultSim2;
  private String caMode;
  private Integer wifiFrequency;
  private Integer pci;
  private Integer psc;
  private Integer arfcn;
  /**
   * Distinct from cgi: getCellId returns this field, while getCellIdentity and getSector read cgi,
   * so setting one leaves the other untouched.
   */
  private Integer cellId;
  private Integer enodeB;
  /**
   * Stored as a plain Integer with no range check; getSector masks its low byte, so any change to
   * how cgi is filled changes the sector the CSV writer receives.
   */
  private Integer cgi;
  private Integer enodeBSim2;
  private Integer cgiSim2;
  /**
   * MCC and MNC are kept as numbers, so leading zeros in their printed form do not survive: an MNC
   * printed as 05 is stored and printed back as 5.
   */
  private Integer mcc;
  private Integer mnc;
  /**
   * Long like ulEarfcn, while earfcn and arfcn are Integer, so code moving values between these
   * fields has to convert types.
   */
  private Long uarfcn;
  private Integer lac;
  private Integer tac;
  private Integer earfcn;
  private Long ulEarfcn;
  private Integer homeMccSim1;
  private Integer homeMccSim2;
  /**
   * The voice fields form a second registration record beside the data-side fields above; setting
   * pci, tac or mcc never touches voicePci, voiceTac or voiceMcc, and the reverse holds too.
   */
  private Integer voicePci;
  private Integer voicePsc;
  private Integer voiceCellId;
  private Integer voiceMcc;
  private Integer voiceMnc;
  private Integer voiceLac;
  private Integer voiceTac;
  private String voiceNetworkType;
  private String voiceNetworkSubType;
  private String voiceOperatorName;
  /**
   * These three flags are primitive, so a fresh holder reports false for each even before anything
   * has set them.
   */
  private boolean isAbleToCapture2SimData;
  private boolean isSim1Enabled;
  private boolean isSim2Enabled;
  /**
   * Boxed, unlike the flags above it, so null here means unset; toString prints that as
   * isCellInfoLte=null.
   */
  private Boolean isCellInfoLte;
  private String connectionTypeSim2;
  /**
   * Override types are free text while the siteNetworkType fields below are Integer codes; the
   * class never maps one to the other.
   */
  private String overrideNetworkTypeSim1;
  private String overrideNetworkTypeSim2;
  private Integer siteNetworkTypeSim1;
  private Integer siteNetworkTypeSim2;
  /**
   * Home codes per SIM are kept apart from the serving mcc and mnc, and the class never compares
   * them.
   */
  private Integer homeMncSim1;
  private Integer homeMncSim2;
  private Integer earfcnSim2;
  private String dataConnectionStatusSim1;
  private String dataConnectionStatusSim2;
  private boolean isESIMEnabledSim1;
  private boolean isESIMEnabledSim2;
  /**
   * No unit is enforced for switchTime or transitionGap; both are stored and printed exactly as
   * the setter received them.
   */
  private Long switchTime;
  private Long transitionGap;
  /**
   * Primitive, so a holder that never recorded VPN state still prints vpnStatus=false.
   */
  private boolean vpnStatus;
  private String vpnIp;
  private String carrierConfigDetailSim1;
  private String carrierConfigDetailSim2;
  /**
   * The two spellings, Speedtest and SpeedTest, carry over into the accessor names, so callers
   * must match each one exactly.
   */
  private Integer homeNetworkMccForSpeedtest;
  private Integer homeNetworkMncForSpeedTest;
  /*NR CELL INFO FOR SIM 1 AND SIM 2*/
  private Integer nrPciSim1;
  private Integer nrPciSim2;
  /**
   * NR cell ids, like the NR CGI fields, are Long because a 5G NR cell identity is 36 bits wide
   * and does not fit in an int, unlike the LTE ids above kept as Integer.
   */
  private Long nrCellIdSim1;
  private Long nrCellIdSim2;
  private Integer nrTacSim1;
  private Integer nrTacSim2;
  private Integer nrGnbSim1;
  private Integer nrGnbSim2;
  private Long nrCgiSim1;
  private Long nrCgiSim2;
  private boolean paramsAvailable;
  private Integer voiceEarfcn;
  private String subNetworkCategory;
  /**
   * NR channel, beam and band each come as a SIM 1 and SIM 2 pair; the unsuffixed NR aliases at
   * the end read only the SIM 1 side.
   */
  private Integer nrArfcnSim1;
  private Integer nrArfcnSim2;
  private Integer nrBeamIdSim1;
  private Integer nrBeamIdSim2;
  private String nrBandSim1;
  private String nrBandSim2;
  /**
   * The only second-SIM band field; getSim2Band and getBandSim2 both return it.
   */
  private String sim2Band;

  public void setPci(Integer pci) {
    this.pci = pci;
  }

  public void setPsc(Integer psc) {
    this.psc = psc;
  }

  public String getNrBandSim1() {
    return nrBandSim1;
  }

  public String getNrBandSim2() {
    return nrBandSim2;
  }

  public void setTac(Integer tac) {
    this.tac = tac;
  }

  public void setVoiceCellId(Integer voiceCellId) {
    this.voiceCellId = voiceCellId;
  }

  public void setVoiceLac(Integer voiceLac) {
    this.voiceLac = voiceLac;
  }

  public void setVoiceMcc(Integer voiceMcc) {
    this.voiceMcc = voiceMcc;
  }

  public void setVoiceMnc(Integer voiceMnc) {
    this.voiceMnc = voiceMnc;
  }

  public void setVoicePci(Integer voicePci) {
    this.voicePci = voicePci;
  }

  public void setVoicePsc(Integer voicePsc) {
    this.voicePsc = voicePsc;
  }

  public void setVoiceTac(Integer voiceTac) {
    this.voiceTac = voiceTac;
  }

  public void setWifiFrequency(Integer wifiFrequency) {
    this.wifiFrequency = wifiFrequency;
  }

  public void setCapturedOn(Long capturedOn) {
    this.capturedOn = capturedOn;
  }

  public String getCapturedDateAndTime() {
    return capturedDateAndTime;
  }

  /**
   * cgiSim2 is a separate field; getSector and getCellIdentity read only the SIM 1 cgi, so setting
   * this one changes neither.
   */
  public void setCgiSim2(Integer cgiSim2) {
    this.cgiSim2 = cgiSim2;
  }

  public Integer getCellId() {
    return cellId;

  }

  public Integer getCgi() {
    return cgi;
  }

  public Integer getCgiSim2() {
    return cgiSim2;
  }

  public void setEnodeBSim2(Integer enodeBSim2) {
    this.enodeBSim2 = enodeBSim2;
  }



  public void setIpV6(String ipV6) {
    this.ipV6 = ipV6;
  }

  public void setNetworkSubtype(String networkSubtype) {
    this.networkSubtype = networkSubtype;
  }

  public void setNetworkType(String networkType) {
    this.networkType = networkType;
  }

  public void setHomeMncSim2(Integer homeMncSim2) {
    this.homeMncSim2 = homeMncSim2;
  }

  public void setHomeNetworkMccForSpeedtest(Integer homeNetworkMccForSpeedtest) {
    this.homeNetworkMccForSpeedtest = homeNetworkMccForSpeedtest;
  }

  public void setHomeNetworkMncForSpeedTest(Integer homeNetworkMncForSpeedTest) {
    this.homeNetworkMncForSpeedTest = homeNetworkMncForSpeedTest;
  }

  public void setLac(Integer lac) {
    this.lac = lac;
  }

  public void setMcc(Integer mcc) {
    this.mcc = mcc;
  }

  public void setMnc(Integer mnc) {
    this.mnc = mnc;
  }

  public Integer getHomeMncSim2() {
    return homeMncSim2;
  }

  public Integer getHomeNetworkMccForSpeedtest() {
    return homeNetworkMccForSpeedtest;
  }

  public Integer getHomeNetworkMncForSpeedTest() {
    return homeNetworkMncForSpeedTest;
  }

  public String getIpV4() {
    return ipV4;
  }

  /**
   * Builds a one-line dump by concatenating fields in its own order, not declaration order. Text
   * fields are wrapped in single quotes, so an unset one prints as 'null', which reads the same as
   * the literal text null, while unset boxed numbers print as a bare null.
   */
  @Override
  public String toString() {
    return "SdkNetworkParamHolder{" +
        "capturedOn=" + capturedOn +
        ", connectionType='" + connectionType + '\'' +
        ", band='" + band + '\'' +
        ", mcc=" + mcc +
        ", mnc=" + mnc +
        ", networkType='" + networkType + '\'' +
        ", operatorName='" + operatorName + '\'' +
        ", networkSubtype='" + networkSubtype + '\'' +
        ", mobileNumber='" + mobileNumber + '\'' +
        ", pci=" + pci +
        ", cellId=" + cellId +
        ", tac=" + tac +
        ", lac=" + lac +
        ", psc=" + psc +
        ", isCellInfoLte=" + isCellInfoLte +
        ", ipV4='" + ipV4 + '\'' +
        ", ipV6='" + ipV6 + '\'' +
        ", isRoaming=" + isRoaming +
        ", earfcn=" + earfcn +
        ", uarfcn=" + uarfcn +
        ", arfcn=" + arfcn +
        ", ulEarfcn=" + ulEarfcn +
        ", caMode='" + caMode + '\'' +
        ", voiceMcc=" + voiceMcc +
        ", voiceMnc=" + voiceMnc +
        ", voiceNetworkType='" + voiceNetworkType + '\'' +
        ", voiceNetworkSubType='" + voiceNetworkSubType + '\'' +
        ", voiceOperatorName='" + voiceOperatorName + '\'' +
        ", voicePci=" + voicePci +
        ", voiceCellId=" + voiceCellId +
        ", voiceTac=" + voiceTac +
        ", voiceLac=" + voiceLac +
        ", voicePsc=" + voicePsc +
        ", isAbleToCapture2SimData=" + isAbleToCapture2SimData +
        ", enodeB=" + enodeB +
        ", cgi=" + cgi +
        ", wifiFrequency=" + wifiFrequency +
        ", capturedDateAndTime='" + capturedDateAndTime + '\'' +
        ", connectionTypeSim2='" + connectionTypeSim2 + '\'' +
        ", isSim1Enabled=" + isSim1Enabled +
        ", isSim2Enabled=" + isSim2Enabled +
        ", enodeBSim2=" + enodeBSim2 +
        ", cgiSim2=" + cgiSim2 +
        ", homeMccSim1=" + homeMccSim1 +
        ", homeMncSim1=" + homeMncSim1 +
        ", homeMccSim2=" + homeMccSim2 +
        ", homeMncSim2=" + homeMncSim2 +
        ", sim2Band='" + sim2Band + '\'' +
        ", earfcnSim2=" + earfcnSim2 +
        ", dataConnectionStatusSim1='" + dataConnectionStatusSim1 + '\'' +
        ", dataConnectionStatusSim2='" + dataConnectionStatusSim2 + '\'' +
        ", isESIMEnabledSim1=" + isESIMEnabledSim1 +
        ", isESIMEnabledSim2=" + isESIMEnabledSim2 +
        ", pingResultSim1='" + pingResultSim1 + '\'' +
        ", pingResultSim2='" + pingResultSim2 + '\'' +
        ", transitionGap=" + transitionGap +
        ", vpnStatus=" + vpnStatus +
        ", vpnIp='" + vpnIp + '\'' +
        ", switchTime=" + switchTime +
        ", carrierConfigDetailSim1='" + carrierConfigDetailSim1 + '\'' +
        ", carrierConfigDetailSim2='" + carrierConfigDetailSim2 + '\'' +
        ", homeNetworkMccForSpeedtest=" + homeNetworkMccForSpeedtest +
        ", homeNetworkMncForSpeedTest=" + homeNetworkMncForSpeedTest +
        ", nrPciSim1=" + nrPciSim1 +
        ", nrPciSim2=" + nrPciSim2 +
        ", nrCellIdSim1=" + nrCellIdSim1 +
        ", nrCellIdSim2=" + nrCellIdSim2 +
        ", nrTacSim1=" + nrTacSim1 +
        ", nrTacSim2=" + nrTacSim2 +
        ", nrGnbSim1=" + nrGnbSim1 +
        ", nrGnbSim2=" + nrGnbSim2 +
        ", nrCgiSim1=" + nrCgiSim1 +
        ", nrCgiSim2=" + nrCgiSim2 +
        ", nrArfcnSim1=" + nrArfcnSim1 +
        ", nrArfcnSim2=" + nrArfcnSim2 +
        ", nrBeamIdSim1=" + nrBeamIdSim1 +
        ", nrBeamIdSim2=" + nrBeamIdSim2 +
        ", nrBandSim1='" + nrBandSim1 + '\'' +
        ", nrBandSim2='" + nrBandSim2 + '\'' +
        ", overrideNetworkTypeSim1='" + overrideNetworkTypeSim1 + '\'' +
        ", siteNetworkTypeSim1=" + siteNetworkTypeSim1 +
        ", overrideNetworkTypeSim2='" + overrideNetworkTypeSim2 + '\'' +
        ", siteNetworkTypeSim2=" + siteNetworkTypeSim2 +
        '}';
  }

  public String getIpV6() {
    return ipV6;
  }

  public Integer getLac() {
    return lac;
  }

  public Integer getMcc() {
    return mcc;
  }

  public Integer getMnc() {
    return mnc;
  }

  public String getNetworkSubtype() {
    return networkSubtype;
  }

  public String getNetworkType() {
    return networkType;
  }

  public Integer getNrArfcnSim1() {
    return nrArfcnSim1;
  }

  public Integer getNrArfcnSim2() {
    return nrArfcnSim2;
  }

  public void setSiteNetworkTypeSim1(Integer siteNetworkTypeSim1) {
    this.siteNetworkTypeSim1 = siteNetworkTypeSim1;
  }

  public void setSiteNetworkTypeSim2(Integer siteNetworkTypeSim2) {
    this.siteNetworkTypeSim2 = siteNetworkTypeSim2;
  }

  public Integer getNrBeamIdSim1() {
    return nrBeamIdSim1;
  }

  public Integer getNrBeamIdSim2() {
    return nrBeamIdSim2;
  }

  public Long getNrCellIdSim1() {
    return nrCellIdSim1;
  }

  public Long getNrCellIdSim2() {
    return nrCellIdSim2;
  }

  public Long getNrCgiSim1() {
    return nrCgiSim1;
  }

  public Long getNrCgiSim2() {
    return nrCgiSim2;
  }

  public Integer getNrGnbSim1() {
    return nrGnbSim1;
  }

  public Integer getNrGnbSim2() {
    return nrGnbSim2;
  }

  public Integer getNrPciSim1() {
    return nrPciSim1;
  }

  public String getBand() {
    return band;
  }

  public void setCapturedDateAndTime(String capturedDateAndTime) {
    this.capturedDateAndTime = capturedDateAndTime;
  }

  public Long getCapturedOn() {
    return capturedOn;
  }

  public void setEarfcn(Integer earfcn) {
    this.earfcn = earfcn;
  }

  /**
   * Under JavaBeans naming this setter describes a property isSim2Enabled, while the getter
   * isSim2Enabled describes sim2Enabled, so tools that pair accessors by property name see two
   * properties; the same holds for setIsSim1Enabled and setIsAbleToCapture2SimData.
   */
  public void setIsSim2Enabled(boolean isSim2Enabled) {
    this.isSim2Enabled = isSim2Enabled;
  }

  public void setEnodeB(Integer enodeB) {
    this.enodeB = enodeB;
  }

  public String getConnectionType() {
    return connectionType;
  }

  public String getConnectionTypeSim2() {
    return connectionTypeSim2;
  }

  public void setHomeMccSim2(Integer homeMccSim2) {
    this.homeMccSim2 = homeMccSim2;
  }

  public Integer getEarfcn() {
    return earfcn;
  }

  public Integer getEarfcnSim2() {
    return earfcnSim2;
  }

  public Integer getEnodeB() {
    return enodeB;
  }

  public Integer getEnodeBSim2() {
    return enodeBSim2;
  }

  public Integer getHomeMccSim1() {
    return homeMccSim1;
  }

  public Integer getHomeMccSim2() {
    return homeMccSim2;
  }

  public Integer getHomeMncSim1() {
    return homeMncSim1;
  }

  public void setPingResultSim2(String pingResultSim2) {
    this.pingResultSim2 = pingResultSim2;
  }

  public void setSim2Band(String sim2Band) {
    this.sim2Band = sim2Band;
  }

  public void setVoiceNetworkSubType(String voiceNetworkSubType) {
    this.voiceNetworkSubType = voiceNetworkSubType;
  }

  public void setVoiceNetworkType(String voiceNetworkType) {
    this.voiceNetworkType = voiceNetworkType;
  }

  public void setVoiceOperatorName(String voiceOperatorName) {
    this.voiceOperatorName = voiceOperatorName;
  }

  public void setNrGnbSim2(Integer nrGnbSim2) {
    this.nrGnbSim2 = nrGnbSim2;
  }

  public void setNrPciSim1(Integer nrPciSim1) {
    this.nrPciSim1 = nrPciSim1;
  }

  public void setNrPciSim2(Integer nrPciSim2) {
    this.nrPciSim2 = nrPciSim2;
  }

  public void setNrTacSim1(Integer nrTacSim1) {
    this.nrTacSim1 = nrTacSim1;
  }

  public void setNrTacSim2(Integer nrTacSim2) {
    this.nrTacSim2 = nrTacSim2;
  }

  public void setBand(String band) {
    this.band = band;
  }

  public void setCgi(Integer cgi) {
    this.cgi = cgi;
  }

  public void setConnectionType(String connectionType) {
    this.connectionType = connectionType;
  }

  public void setConnectionTypeSim2(String connectionTypeSim2) {
    this.connectionTypeSim2 = connectionTypeSim2;
  }

  public void setEarfcnSim2(Integer earfcnSim2) {
    this.earfcnSim2 = earfcnSim2;
  }

  public void setDataConnectionStatusSim2(String dataConnectionStatusSim2) {
    this.dataConnectionStatusSim2 = dataConnectionStatusSim2;
  }

  public void setIpV4(String ipV4) {
    this.ipV4 = ipV4;
  }

  public void setHomeMccSim1(Integer homeMccSim1) {
    this.homeMccSim1 = homeMccSim1;
  }

  public String getDataConnectionStatusSim1() {
    return dataConnectionStatusSim1;
  }

  public void setHomeMncSim1(Integer homeMncSim1) {
    this.homeMncSim1 = homeMncSim1;
  }

  public void setNrBandSim1(String nrBandSim1) {
    this.nrBandSim1 = nrBandSim1;
  }

  public void setNrBandSim2(String nrBandSim2) {
    this.nrBandSim2 = nrBandSim2;
  }

  public void setOperatorName(String operatorName) {
    this.operatorName = operatorName;
  }

  public void setOverrideNetworkTypeSim1(String overrideNetworkTypeSim1) {
    this.overrideNetworkTypeSim1 = overrideNetworkTypeSim1;
  }

  public void setOverrideNetworkTypeSim2(String overrideNetworkTypeSim2) {
    this.overrideNetworkTypeSim2 = overrideNetworkTypeSim2;
  }

  public void setPingResultSim1(String pingResultSim1) {
    this.pingResultSim1 = pingResultSim1;
  }

  public void setNrArfcnSim1(Integer nrArfcnSim1) {
    this.nrArfcnSim1 = nrArfcnSim1;
  }

  public void setNrArfcnSim2(Integer nrArfcnSim2) {
    this.nrArfcnSim2 = nrArfcnSim2;
  }

  public void setNrBeamIdSim1(Integer nrBeamIdSim1) {
    this.nrBeamIdSim1 = nrBeamIdSim1;
  }
  public void setNrBeamIdSim2(Integer nrBeamIdSim2) {
    this.nrBeamIdSim2 = nrBeamIdSim2;
  }

  public void setNrGnbSim1(Integer nrGnbSim1) {
    this.nrGnbSim1 = nrGnbSim1;
  }

  public void setCellId(Integer cellId) {
    this.cellId = cellId;
  }

  public void setIsRoaming(Boolean isRoaming) {
    this.isRoaming = isRoaming;
  }

  public void setIsESIMEnabledSim2(boolean isESIMEnabledSim2) {
    this.isESIMEnabledSim2 = isESIMEnabledSim2;
  }

  public void setIsSim1Enabled(boolean isSim1Enabled) {
    this.isSim1Enabled = isSim1Enabled;
  }

  public void setDataConnectionStatusSim1(String dataConnectionStatusSim1) {
    this.dataConnectionStatusSim1 = dataConnectionStatusSim1;
  }

  public void setSwitchTime(Long switchTime) {
    this.switchTime = switchTime;
  }

  public void setTransitionGap(Long transitionGap) {
    this.transitionGap = transitionGap;
  }

  /**
   * The parameter name differs from the field, so the bare assignment reaches the field without
   * needing this.
   */
  public void setIsCellInfoLte(Boolean cellInfoLte) {
    isCellInfoLte = cellInfoLte;
  }

  public void setIsESIMEnabledSim1(boolean isESIMEnabledSim1) {
    this.isESIMEnabledSim1 = isESIMEnabledSim1;
  }

  public void setNrCellIdSim2(Long nrCellIdSim2) {
    this.nrCellIdSim2 = nrCellIdSim2;
  }

  public void setNrCgiSim1(Long nrCgiSim1) {
    this.nrCgiSim1 = nrCgiSim1;
  }

  public void setNrCgiSim2(Long nrCgiSim2) {
    this.nrCgiSim2 = nrCgiSim2;
  }

  public void setIsAbleToCapture2SimData(boolean isAbleToCapture2SimData) {
    this.isAbleToCapture2SimData = isAbleToCapture2SimData;
  }

  public void setNrCellIdSim1(Long nrCellIdSim1) {
    this.nrCellIdSim1 = nrCellIdSim1;
  }

  public Integer getNrPciSim2() {
    return nrPciSim2;
  }

  public Integer getNrTacSim1() {
    return nrTacSim1;
  }

  public Integer getNrTacSim2() {
    return nrTacSim2;
  }

  public String getOperatorName() {
    return operatorName;
  }

  public String getOverrideNetworkTypeSim1() {
    return overrideNetworkTypeSim1;
  }

  public String getOverrideNetworkTypeSim2() {
    return overrideNetworkTypeSim2;
  }

  public Integer getPci() {
    return pci;
  }

  public Integer getPsc() {
    return psc;
  }

  /**
   * Returns the boxed value as stored; this getter and setIsRoaming share the property name
   * isRoaming, unlike the primitive SIM flags, whose getters drop the Is.
   */
  public Boolean getIsRoaming() {
    return isRoaming;
  }

  public String getSim2Band() {
    return sim2Band;
  }

  public Integer getSiteNetworkTypeSim1() {
    return siteNetworkTypeSim1;
  }

  public Integer getSiteNetworkTypeSim2() {
    return siteNetworkTypeSim2;
  }

  public Integer getTac() {
    return tac;
  }

  public Integer getVoiceCellId() {
    return voiceCellId;
  }

  public Integer getVoiceLac() {
    return voiceLac;
  }

  public Integer getVoiceMcc() {
    return voiceMcc;
  }

  public Integer getVoiceMnc() {
    return voiceMnc;
  }

  public String getVoiceNetworkSubType() {
    return voiceNetworkSubType;
  }

  public String getVoiceNetworkType() {
    return voiceNetworkType;
  }

  public String getVoiceOperatorName() {
    return voiceOperatorName;
  }

  public Integer getVoicePci() {
    return voicePci;
  }

  public Integer getVoicePsc() {
    return voicePsc;
  }

  public Integer getVoiceTac() {
    return voiceTac;
  }

  public Integer getWifiFrequency() {
    return wifiFrequency;
  }

  public boolean isAbleToCapture2SimData() {
    return isAbleToCapture2SimData;
  }

  public boolean isSim1Enabled() {
    return isSim1Enabled;
  }

  public boolean isSim2Enabled() {
    return isSim2Enabled;
  }

  public void setParamsAvailable(boolean paramsAvailable) {
    this.paramsAvailable = paramsAvailable;
  }

  public void setVoiceEarfcn(Integer voiceEarfcn) {
    this.voiceEarfcn = voiceEarfcn;
  }

  public void setSubNetworkCategory(String subNetworkCategory) {
    this.subNetworkCategory = subNetworkCategory;
  }

  // The names the passive CSV writer reads; null where nothing captures the value.
  public String getGeneration() { return networkType; }
  /**
   * cgi also feeds getSector, which keeps only its low 8 bits: cgi 128010, hex 1F40A, gives sector
   * 10, hex 0A. The mask puts any non-null result in 0 to 255, even for a negative cgi, and a null
   * cgi yields null.
   */
  public Integer getCellIdentity() { return cgi; }
  /**
   * Returns the primary connection type, the same field getConnectionType returns.
   */
  public String getActiveConnection() { return connectionType; }
  /**
   * Reads only the SIM 1 data status.
   */
  public String getConnectionState() { return dataConnectionStatusSim1; }
  public String getNetworkLabel() { return overrideNetworkTypeSim1; }
  public String getNrNetworkSubType() { return overrideNetworkTypeSim1; }
  /**
   * Differs from getNetworkSubtype only in the capital T; both return networkSubtype, so renaming
   * the field means updating both.
   */
  public String getNetworkSubType() { return networkSubtype; }
  public String getNetworkSubTypeSim2() { return voiceNetworkSubType; }
  public String getOperatorNameSim2() { return voiceOperatorName; }
  public Integer getTacSim2() { return voiceTac; }
  public Integer getLacSim2() { return voiceLac; }
  public Integer getPciSim2() { return voicePci; }
  public Integer getPscSim2() { return voicePsc; }
  public Integer getArfcn() { return earfcn; }
  public Integer getArfcnSim2() { return earfcnSim2; }
  public String getBandSim2() { return sim2Band; }
  /**
   * getEnbId and getEnbIdSim2 return the stored enodeB fields as they are; nothing here derives
   * them from cgi.
   */
  public Integer getEnbId() { return enodeB; }
  public Integer getEnbIdSim2() { return enodeBSim2; }
  /**
   * The unsuffixed NR aliases from here to getNrBand all read the SIM 1 fields, and this one keeps
   * the Long type of the NR cell id.
   */
  public Long getNrCellId() { return nrCellIdSim1; }
  public Integer getNrTac() { return nrTacSim1; }
  public Integer getNrPci() { return nrPciSim1; }
  public Integer getNrArfcn() { return nrArfcnSim1; }
  public String getNrBand() { return nrBandSim1; }
  public boolean isRegistered() { return isSim1Enabled; }
  public boolean isNetworkValid() { return isSim2Enabled; }
  public boolean isDataConnected() { return isAbleToCapture2SimData; }
  /**
   * Being constants, these stay null however the holder is filled; giving one a value needs a new
   * field and setter, not just a change to a setter call.
   */
  public Boolean getVolteStatus() { return null; }
  public String getOperatorCode() { return null; }
  public String getOperatorCodeSim2() { return null; }
  public String getSimSlot() { return null; }
  public String getSecondSimSlot() { return null; }
  public Integer getNrLac() { return null; }
  public Integer getNrBandwidth() { return null; }
  public Integer getBandwidth() { return null; }

  // The sector is the local cell id of the LTE cell identity, kept in cgi.
  public Integer getSector() { return cgi == null ? null : cgi & 0xFF; }
  /**
   * Another name for operatorName, returning the same value as getOperatorName.
   */
  public String getNetworkOperator() { return operatorName; }
}
