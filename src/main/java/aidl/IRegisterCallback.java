package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder of DataCollectionService (written out as the AIDL compiler would): the SDK sends the
 * test's status, per-second values and result through it, and the client registers its
 * AidlCallbacks on it.
 */
public interface IRegisterCallback extends IInterface {
    String DESCRIPTOR = "com.welvador.aidl.IRegisterCallback";
    int TRANSACTION_uploadFeedbackData = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_sendActiveTestResult = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_sendStatus = IBinder.FIRST_CALL_TRANSACTION + 3;
    int TRANSACTION_sendSpeedValue = IBinder.FIRST_CALL_TRANSACTION + 4;

    void uploadFeedbackData() throws RemoteException;

    void sendActiveTestResult(String event, String message, String additionalComments) throws RemoteException;

    void registerCallback(AidlCallbacks callbacks) throws RemoteException;

    void sendStatus(String status, int code) throws RemoteException;

    void sendSpeedValue(String value) throws RemoteException;

    /** The service side: a Binder that takes the client's calls. */
    abstract class RegisterCallbackStub extends Binder implements IRegisterCallback {
        public RegisterCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_uploadFeedbackData || code > TRANSACTION_sendSpeedValue) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_uploadFeedbackData) {
                uploadFeedbackData();
            } else if (code == TRANSACTION_sendActiveTestResult) {
                sendActiveTestResult(data.readString(), data.readString(), data.readString());
            } else if (code == TRANSACTION_registerCallback) {
                registerCallback(AidlCallbacks.CallBackAidlInterface.asInterface(data.readStrongBinder()));
            } else if (code == TRANSACTION_sendStatus) {
                sendStatus(data.readString(), data.readInt());
            } else {
                sendSpeedValue(data.readString());
            }
            reply.writeNoException();
            return true;
        }
    }

    /** The client side when the service runs in another process. */
    final class Stub {
        private Stub() {
        }

        public static final class Proxy implements IRegisterCallback {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void uploadFeedbackData() throws RemoteException {
                call(TRANSACTION_uploadFeedbackData, start());
            }

            @Override
            public void sendActiveTestResult(String event, String message, String additionalComments) throws RemoteException {
                Parcel data = start();
                data.writeString(event);
                data.writeString(message);
                data.writeString(additionalComments);
                call(TRANSACTION_sendActiveTestResult, data);
            }

            @Override
            public void registerCallback(AidlCallbacks callbacks) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callbacks == null ? null : callbacks.asBinder());
                call(TRANSACTION_registerCallback, data);
            }

            @Override
            public void sendStatus(String status, int code) throws RemoteException {
                Parcel data = start();
                data.writeString(status);
                data.writeInt(code);
                call(TRANSACTION_sendStatus, data);
            }

            @Override
            public void sendSpeedValue(String value) throws RemoteException {
                Parcel data = start();
                data.writeString(value);
                call(TRANSACTION_sendSpeedValue, data);
            }
        }
    }
}
