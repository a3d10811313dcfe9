/*
 * Holds five call-related text values, each set on its own through a setter. There are no getters,
 * so toString is the only member that reads the values back. It prints each value in single
 * quotes, and a field that was never set prints as 'null'.
 */
package com.welvador.link.holder;

public class QuadaRenDataHolder {
    private String callType;
    private String mediaType;
    private String callReleaseType;
    private String quadaRenCallEvent;
    private String callToken;

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null values appear as the word null inside
        // quotes, for example callToken='null', and never throw.
        return "QuadaRenDataHolder{" +
                "callType='" + callType + '\'' +
                ", mediaType='" + mediaType + '\'' +
                ", callReleaseType='" + callReleaseType + '\'' +
                ", quadaRenCallEvent='" + quadaRenCallEvent + '\'' +
                ", callToken='" + callToken + '\'' +
                '}';
    }

    public void setQuadaRenCallEvent(String quadaRenCallEvent) {
        this.quadaRenCallEvent = quadaRenCallEvent;
    }

    public void setCallReleaseType(String callReleaseType) {
        this.callReleaseType = callReleaseType;
    }

    public void setCallToken(String callToken) {
        this.callToken = callToken;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
