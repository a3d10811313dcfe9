package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback that DataCollectionService calls in the client (written out as the AIDL compiler
 * would): the test result, its status, the feedback response and the per-second values.
 */
public interface AidlCallbacks extends IInterface {
    String DESCRIPTOR = "com.welvador.aidl.AidlCallbacks";
    int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_onSpeedTestStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_onResponse = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_onResultPerSecond = IBinder.FIRST_CALL_TRANSACTION + 3;

    void onResult(String result) throws RemoteException;

    void onSpeedTestStatus(String status, int code) throws RemoteException;

    void onResponse(String response) throws RemoteException;

    void onResultPerSecond(String value) throws RemoteException;

    /** The client side: a Binder that takes the service's calls. */
    abstract class CallBackAidlInterface extends Binder implements AidlCallbacks {
        public CallBackAidlInterface() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlCallbacks asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof AidlCallbacks ? (AidlCallbacks) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_onResult || code > TRANSACTION_onResultPerSecond) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String value = data.readString();
            if (code == TRANSACTION_onResult) {
                onResult(value);
            } else if (code == TRANSACTION_onSpeedTestStatus) {
                onSpeedTestStatus(value, data.readInt());
            } else if (code == TRANSACTION_onResponse) {
                onResponse(value);
            } else {
                onResultPerSecond(value);
            }
            reply.writeNoException();
            return true;
        }

        static final class Proxy implements AidlCallbacks {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void call(int code, String value, Integer number) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    if (number != null) {
                        data.writeInt(number);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(String result) throws RemoteException {
                call(TRANSACTION_onResult, result, null);
            }

            @Override
            public void onSpeedTestStatus(String status, int code) throws RemoteException {
                call(TRANSACTION_onSpeedTestStatus, status, code);
            }

            @Override
            public void onResponse(String response) throws RemoteException {
                call(TRANSACTION_onResponse, response, null);
            }

            @Override
            public void onResultPerSecond(String value) throws RemoteException {
                call(TRANSACTION_onResultPerSecond, value, null);
            }
        }
    }
}
