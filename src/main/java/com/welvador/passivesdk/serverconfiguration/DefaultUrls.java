/*
 * One default URL entry with its timing results, in plain fields mapped by name. The boxed number
 * fields stay null when absent, and status starts as "Pass".
 */
package com.welvador.passivesdk.serverconfiguration;

public class DefaultUrls {
    private Integer sNo;
    private Integer id;
    private String urlName;
    private Double firstByteTime;
    private Double totalPageLoadTime;
    private String status = "Pass";
    private boolean isDeleted;
    private String urlType;
    private boolean isSearch;
    private Long dnsResolveTime;

    @Override
    public String toString() {
        return "DefaultUrls{" +
                "sNo=" + sNo +
                ", id=" + id +
                ", urlName='" + urlName + '\'' +
                ", firstByteTime=" + firstByteTime +
                ", totalPageLoadTime=" + totalPageLoadTime +
                ", status='" + status + '\'' +
                ", isDeleted=" + isDeleted +
                ", dnsResolveTime=" + dnsResolveTime +
                '}';
    }
}
