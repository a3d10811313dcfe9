// Stand-in for the push SDK's action-button model (the SDK is not served by any registry).
package sdk.messaging.core.notification.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationActionParcel implements Parcelable {
    public final int actionType;
    public final String copyText;
    public final int trackEvent;
    public final String replyText;
    public final int snoozeDuration;

    public NotificationActionParcel(int actionType, String copyText, int trackEvent, String replyText, int snoozeDuration) {
        this.actionType = actionType;
        this.copyText = copyText;
        this.trackEvent = trackEvent;
        this.replyText = replyText;
        this.snoozeDuration = snoozeDuration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionType);
        dest.writeString(copyText);
        dest.writeInt(trackEvent);
        dest.writeString(replyText);
        dest.writeInt(snoozeDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationActionParcel> CREATOR = new Creator<NotificationActionParcel>() {
        @Override
        public NotificationActionParcel createFromParcel(Parcel in) {
            return new NotificationActionParcel(in.readInt(), in.readString(), in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public NotificationActionParcel[] newArray(int size) {
            return new NotificationActionParcel[size];
        }
    };
}
