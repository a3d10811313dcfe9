/*
 * Gson model for the refresh-token reply. Callers reach per-child session data through getData,
 * then Data.getResult, then Result.getChildList, then each Child's getMdn and getSessionId. Any
 * level may be null when its JSON key is absent. Parent and Error expose no getters.
 */
package com.ixnelin.network;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResfreshTokenResponse {


    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;
    /**
     * total and status stay 0 when the reply omits them, because Gson leaves missing primitive
     * fields at their defaults.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("status")
    private int status;

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public static class Parent {

        @SerializedName("mdn")
        private String mdn;
    }

    public static class Data {

        @SerializedName("result")
        private Result result;
        @SerializedName("error")
        private Error error;

        public final Result getResult() {
            return this.result;
        }
    }

    public static class Error {

        @SerializedName("message")
        private String message;
        @SerializedName("code")
        private int code;
    }

    public static class Result {

        @SerializedName("session_id")
        private String sessionId;
        @SerializedName("mdn")
        private String mdn;
        /**
         * The lists stay null, not empty, when their key is missing from the JSON.
         */
        @SerializedName("parent")
        private List<ResfreshTokenResponse.Parent> parentList;
        @SerializedName("email")
        private String email;
        @SerializedName("child")
        private List<ResfreshTokenResponse.Child> childList;

        public final List<ResfreshTokenResponse.Child> getChildList() {
            return this.childList;
        }
    }

    public static class Child {

        @SerializedName("alias")
        private String alias;
        @SerializedName("status")
        private String status;
        @SerializedName("mdn")
        private String mdn;
        @SerializedName("payment_code_default")
        private String paymentCodeDefault;
        @SerializedName("session_id")
        private String sessionId;

        public final String getMdn() {
            return this.mdn;
        }

        public final String getSessionId() {
            return this.sessionId;
        }
    }
}
