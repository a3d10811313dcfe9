/*
 * A mutable holder for one snapshot of the main widget's content: status, account figures, one
 * recommended offer, a banner and the deeplink for each tappable area. Every value is a string
 * except lastUiApplied. The constructor starts with status "LOADING" and every text field empty,
 * so a new instance can be read without null checks. Setters store what they are given without
 * validation, so null can still be set later.
 */
package com.ixnelin.widget.data;

/**
 * A plain bean with one getter and one setter per field, and no logic beyond that.
 */
public class MainWidgetData {
    /**
     * A free-form string; the constructor sets it to "LOADING", and nothing in this class
     * restricts which values may be stored.
     */
    private String status;
    private String mdn;
    private String expiredDate;
    private String lastUpdated;
    /**
     * Balance, maxBalance and quota are kept as display strings; nothing here parses or compares
     * them as numbers.
     */
    private String balance;
    private String maxBalance;
    private String quota;
    /**
     * These five fields together describe a single recommended offer: its title, quota, discounted
     * and original price, and label.
     */
    private String recommendationTitle;
    private String recommendationQuota;
    private String recommendationDiscountedPrice;
    private String recommendationOriginalPrice;
    private String recommendationLabel;
    private String bannerUrl;
    /**
     * One deeplink for each tappable area of the widget; each defaults to "" rather than null.
     */
    private String mdnDeeplink;
    private String balanceDeeplink;
    private String quotaDeeplink;
    private String buyPackageDeeplink;
    private String seeBonusDeeplink;
    private String checkHistoryDeeplink;
    private String recommendationDeeplink;
    private String bannerDeeplink;
    /**
     * The only non-string field; it stays 0 until setLastUiApplied is called, and no other member
     * of this class reads or updates it.
     */
    private long lastUiApplied = 0;

    /**
     * Gives every field a non-null starting value, so readers see "" rather than null for any
     * field never set.
     */
    public MainWidgetData() {
        this.status = "LOADING";
        this.mdn = "";
        this.expiredDate = "";
        this.lastUpdated = "";
        this.balance = "";
        this.maxBalance = "";
        this.quota = "";
        this.recommendationTitle = "";
        this.recommendationQuota = "";
        this.recommendationDiscountedPrice = "";
        this.recommendationOriginalPrice = "";
        this.recommendationLabel = "";
        this.bannerUrl = "";
        this.mdnDeeplink = "";
        this.balanceDeeplink = "";
        this.quotaDeeplink = "";
        this.buyPackageDeeplink = "";
        this.seeBonusDeeplink = "";
        this.checkHistoryDeeplink = "";
        this.recommendationDeeplink = "";
        this.bannerDeeplink = "";
    }

    public String getBalance() {
        return balance;
    }

    public String getBalanceDeeplink() {
        return balanceDeeplink;
    }

    public String getBannerDeeplink() {
        return bannerDeeplink;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBuyPackageDeeplink() {
        return buyPackageDeeplink;
    }

    public String getCheckHistoryDeeplink() {
        return checkHistoryDeeplink;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * Returns 0 for an instance whose value was never set.
     */
    public long getLastUiApplied() {
        return lastUiApplied;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getMaxBalance() {
        return maxBalance;
    }

    public String getMdn() {
        return mdn;
    }

    public String getMdnDeeplink() {
        return mdnDeeplink;
    }

    public String getQuota() {
        return quota;
    }

    public String getQuotaDeeplink() {
        return quotaDeeplink;
    }

    public String getRecommendationDeeplink() {
        return recommendationDeeplink;
    }

    public String getRecommendationDiscountedPrice() {
        return recommendationDiscountedPrice;
    }

    public String getRecommendationLabel() {
        return recommendationLabel;
    }

    public String getRecommendationOriginalPrice() {
        return recommendationOriginalPrice;
    }

    public String getRecommendationQuota() {
        return recommendationQuota;
    }

    public String getRecommendationTitle() {
        return recommendationTitle;
    }

    public String getSeeBonusDeeplink() {
        return seeBonusDeeplink;
    }

    public String getStatus() {
        return status;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBalanceDeeplink(String balanceDeeplink) {
        this.balanceDeeplink = balanceDeeplink;
    }

    public void setBannerDeeplink(String bannerDeeplink) {
        this.bannerDeeplink = bannerDeeplink;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setBuyPackageDeeplink(String buyPackageDeeplink) {
        this.buyPackageDeeplink = buyPackageDeeplink;
    }

    public void setCheckHistoryDeeplink(String checkHistoryDeeplink) {
        this.checkHistoryDeeplink = checkHistoryDeeplink;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    /**
     * Stores the value as given; there is no check that it only moves forward.
     */
    public void setLastUiApplied(long lastUiApplied) {
        this.lastUiApplied = lastUiApplied;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMaxBalance(String maxBalance) {
        this.maxBalance = maxBalance;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }

    public void setMdnDeeplink(String mdnDeeplink) {
        this.mdnDeeplink = mdnDeeplink;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setQuotaDeeplink(String quotaDeeplink) {
        this.quotaDeeplink = quotaDeeplink;
    }

    public void setRecommendationDeeplink(String recommendationDeeplink) {
        this.recommendationDeeplink = recommendationDeeplink;
    }

    public void setRecommendationDiscountedPrice(String recommendationDiscountedPrice) {
        this.recommendationDiscountedPrice = recommendationDiscountedPrice;
    }

    public void setRecommendationLabel(String recommendationLabel) {
        this.recommendationLabel = recommendationLabel;
    }

    public void setRecommendationOriginalPrice(String recommendationOriginalPrice) {
        this.recommendationOriginalPrice = recommendationOriginalPrice;
    }

    public void setRecommendationQuota(String recommendationQuota) {
        this.recommendationQuota = recommendationQuota;
    }

    public void setRecommendationTitle(String recommendationTitle) {
        this.recommendationTitle = recommendationTitle;
    }

    public void setSeeBonusDeeplink(String seeBonusDeeplink) {
        this.seeBonusDeeplink = seeBonusDeeplink;
    }

    /**
     * Overwrites the status with no check against the "LOADING" default or any other value.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
