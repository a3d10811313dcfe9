/*
 * Carries an IResultReceiver binder across a Parcel so that another process can send results back.
 * Reading restores the receiver from the binder. Writing sends the existing receiver or, if there
 * is none, a DefaultResultReceiverStub that routes send() to onReceiveResult, which subclasses
 * override to handle results.
 */
package app.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Parcelable holder for an IResultReceiver binder.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {
    @NonNull
    public static final Creator<ParcelableResultReceiver> CREATOR = new Creator() {
        public ParcelableResultReceiver createFromParcel(Parcel in) {
            return new ParcelableResultReceiver(in);
        }

        public ParcelableResultReceiver[] newArray(int size) {
            return new ParcelableResultReceiver[size];
        }
    };
    @Nullable
    public IResultReceiver resultReceiver;

    public ParcelableResultReceiver(@NonNull final Parcel in) {
        // A null binder gives a null receiver. Otherwise the local interface is used directly when
        // the binder lives in this process, and Stub.asInterface wraps the binder in a proxy when
        // it does not.
        IBinder binder = in.readStrongBinder();
        IResultReceiver receiver;
        if (binder == null) {
            receiver = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            receiver = localInterface != null && localInterface instanceof IResultReceiver
                    ? (IResultReceiver) localInterface
                    : IResultReceiver.Stub.asInterface(binder);
        }
        this.resultReceiver = receiver;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Synchronized so that two concurrent writes create at most one stub and both write the
        // same binder.
        synchronized (this) {
            if (this.resultReceiver == null) {
                // When unset, a stub that hands results to onReceiveResult is created and kept for
                // later writes.
                this.resultReceiver = new DefaultResultReceiverStub();
            }

            dest.writeStrongBinder(this.resultReceiver.asBinder());
        }
    }

    /**
     * Empty by default; the stub's send calls it on whichever thread delivers the binder call.
     */
    public void onReceiveResult(final int resultCode, final Bundle resultData) {
    }

    public final class DefaultResultReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            onReceiveResult(resultCode, resultData);
        }
    }
}
