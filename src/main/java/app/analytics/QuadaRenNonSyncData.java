/*
 * A plain mutable holder for an integer id, a timestamp, an expiry interval and a zip file path,
 * whose toString prints all four fields.
 */
package app.analytics;

public final class QuadaRenNonSyncData {
    public Integer quadaRenId;
    public Long timestamp;
    public Long expiredInterval;
    public String zipFilepath;

    @Override
    public final String toString() {
        return "QuadaRenNonSyncData{quadaRenId=" + quadaRenId + ", timestamp=" + timestamp + ", expiredInterval=" + expiredInterval + ", zipFilepath='" + zipFilepath + '\'' + '}';
    }
}
