// Stand-in for the push SDK's notification model (the SDK is not served by any registry).
// One class for all five package namings of the SDK core: the others point here (typealias or subclass).
package engine.sdk.core.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class NotificationData implements Parcelable {
    public String trid = "";
    public String messageId;
    public String duplicateCheckKey;
    public String campaignId;
    public String title;
    public String message;
    public String htmlText;
    public String deeplink;
    public String notificationType;
    public String mediaUrl;
    public String filePath;
    public String mediaPath;
    public String ttl;
    public String collapseKey;
    public String publishedTimestamp;
    public String scheduledDate;
    public String scheduledPnDate;
    public String pnCategory;
    public String pnTag;
    public String pnSource;
    public String jsonPayload;
    public String payload;
    public String replyText;
    public String action;
    /** Status in the notification table: d delivered, p stored by a PushAmp poll, s waiting for its alarm, r shown, v viewed, c clicked, o collapsed, x deleted. */
    public String status;
    public boolean isReplyPending;
    public boolean playing;
    public int notificationId;
    public int sourceType;
    public HashMap<String, Object> payloadMap;

    public NotificationData() {
    }

    /** The time the push is to be shown: its scheduled (or snoozed) date, null when it is shown at once. */
    public String getPublishedTimeStamp() {
        return scheduledPnDate;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    protected NotificationData(Parcel in) {
        String[] s = new String[22];
        in.readStringArray(s);
        trid = s[0]; messageId = s[1]; duplicateCheckKey = s[2]; campaignId = s[3]; title = s[4];
        message = s[5]; htmlText = s[6]; deeplink = s[7]; notificationType = s[8]; mediaUrl = s[9];
        filePath = s[10]; mediaPath = s[11]; ttl = s[12]; collapseKey = s[13]; publishedTimestamp = s[14];
        scheduledDate = s[15]; scheduledPnDate = s[16]; pnCategory = s[17]; pnTag = s[18]; pnSource = s[19];
        jsonPayload = s[20]; replyText = s[21];
        action = in.readString();
        payload = in.readString();
        isReplyPending = in.readInt() == 1;
        playing = in.readInt() == 1;
        notificationId = in.readInt();
        sourceType = in.readInt();
        payloadMap = (HashMap<String, Object>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[] {trid, messageId, duplicateCheckKey, campaignId, title,
                message, htmlText, deeplink, notificationType, mediaUrl, filePath, mediaPath, ttl,
                collapseKey, publishedTimestamp, scheduledDate, scheduledPnDate, pnCategory, pnTag,
                pnSource, jsonPayload, replyText});
        dest.writeString(action);
        dest.writeString(payload);
        dest.writeInt(isReplyPending ? 1 : 0);
        dest.writeInt(playing ? 1 : 0);
        dest.writeInt(notificationId);
        dest.writeInt(sourceType);
        dest.writeSerializable(payloadMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };
}
