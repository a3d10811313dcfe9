/*
 * Gson model for a JSON-RPC style widget reply: jsonrpc and id form the envelope, and result
 * carries msg, status and the payload. The payload Data holds balance and quota text, a validity
 * string, an mdn, lists of Recommendation and PromoBanner items, and a Deeplink object with one
 * link string per section. Amounts and prices are kept as the strings sent, so any numeric use
 * needs parsing by the caller. Every getter returns its parsed field directly, so any of them may
 * be null when the key is absent.
 */
package com.ixnelin.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WidgetResponse {

    @SerializedName("jsonrpc")
    private String jsonrpc;
    @SerializedName("id")
    private String id;
    /**
     * A reply without a result key leaves this null, so a getResult().getData() chain needs a null
     * check at each step.
     */
    @SerializedName("result")
    private Result result;

    public String getId() {
        return id;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("msg")
        private String msg;
        @SerializedName("data")
        private Data data;
        /**
         * status is a string here, unlike the int status in the refresh-token reply.
         */
        @SerializedName("status")
        private String status;

        public final Data getData() {
            return this.data;
        }
    }

    /**
     * One banner entry: an image string paired with a deeplink string.
     */
    public static class PromoBanner {

        @SerializedName("image")
        private String image;
        @SerializedName("deeplink")
        private String deeplink;

        public final String getDeeplink() {
            return this.deeplink;
        }

        public final String getImage() {
            return this.image;
        }
    }

    public static class Recommendation {

        @SerializedName("basePrice")
        private String basePrice;
        @SerializedName("commercialName")
        private String commercialName;
        /**
         * A single Benefits object per recommendation, not a list.
         */
        @SerializedName("benefits")
        private WidgetResponse.Benefits benefits;
        @SerializedName("code")
        private String code;
        @SerializedName("label")
        private String label;
        @SerializedName("price")
        private String price;

        public final String getBasePrice() {
            return this.basePrice;
        }

        public final WidgetResponse.Benefits getBenefits() {
            return this.benefits;
        }

        public final String getCommercialName() {
            return this.commercialName;
        }

        public final String getLabel() {
            return this.label;
        }

        public final String getPrice() {
            return this.price;
        }
    }

    public static class Benefits {

        @SerializedName("value")
        private String value;
        /**
         * name is parsed, but only value is exposed through a getter.
         */
        @SerializedName("name")
        private String name;

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Section link strings, kept apart from the top-level balanceInfo and quotaInfo fields in
     * Data.
     */
    public static class Deeplink {

        @SerializedName("recommendationPackage")
        private String recommendationPackage;
        @SerializedName("mdn")
        private String mdn;
        @SerializedName("balanceInfo")
        private String balanceInfo;
        @SerializedName("history")
        private String history;
        @SerializedName("welcomeBonus")
        private String welcomeBonus;
        @SerializedName("quotaInfo")
        private String quotaInfo;
        @SerializedName("buyPackage")
        private String buyPackage;

        public final String getBalanceInfo() {
            return this.balanceInfo;
        }

        public final String getBuyPackage() {
            return this.buyPackage;
        }

        public final String getHistory() {
            return this.history;
        }

        public final String getMdn() {
            return this.mdn;
        }

        public final String getQuotaInfo() {
            return this.quotaInfo;
        }

        public final String getRecommendationPackage() {
            return this.recommendationPackage;
        }

        public final String getWelcomeBonus() {
            return this.welcomeBonus;
        }
    }

    public static class Data {

        /**
         * Bound to the JSON key "recomendation" exactly as written there; changing the
         * annotation's spelling would leave this list null as long as the server sends that key.
         */
        @SerializedName("recomendation")
        private List<WidgetResponse.Recommendation> recommendationList;
        @SerializedName("validity")
        private String validity;
        @SerializedName("promoBanner")
        private List<WidgetResponse.PromoBanner> promoBannerList;
        @SerializedName("mdn")
        private String mdn;
        @SerializedName("balanceInfo")
        private String balanceInfo;
        @SerializedName("maxBalance")
        private String maxBalance;
        @SerializedName("deeplink")
        private WidgetResponse.Deeplink deeplink;
        @SerializedName("quotaInfo")
        private String quotaInfo;

        public final String getBalanceInfo() {
            return this.balanceInfo;
        }

        public final WidgetResponse.Deeplink getDeeplink() {
            return this.deeplink;
        }

        public final String getMaxBalance() {
            return this.maxBalance;
        }

        public final String getMdn() {
            return this.mdn;
        }

        public final List<WidgetResponse.PromoBanner> getPromoBannerList() {
            return this.promoBannerList;
        }

        public final String getQuotaInfo() {
            return this.quotaInfo;
        }

        public final List<WidgetResponse.Recommendation> getRecommendationList() {
            return this.recommendationList;
        }

        public final String getValidity() {
            return this.validity;
        }
    }
}
