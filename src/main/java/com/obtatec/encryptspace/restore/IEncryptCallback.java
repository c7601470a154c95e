/*
 * Carries the outcome of a restore or a backup, a success flag and a file path, across processes
 * over Binder. The receiving side extends Stub, whose onTransact unpacks each call and invokes
 * onRestored or onBackuped; the calling side gets a Proxy from asInterface, which packs the same
 * arguments into a Parcel and transacts. Both sides must share the descriptor, the transaction
 * codes and the argument order of int flag then string path.
 */
package com.obtatec.encryptspace.restore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback reporting the results of a backup or restore.
 */
public interface IEncryptCallback extends IInterface {

    public static abstract class Stub extends Binder implements IEncryptCallback {

        /**
         * Sent as the interface token by the proxy and checked by enforceInterface here; a
         * mismatch makes the incoming call fail.
         */
        private static final String DESCRIPTOR = "com.obtatec.encryptspace.restore.IEncryptCallback";

        /**
         * Each code picks the method on the receiving side; both processes must use the same
         * numbers.
         */
        static final int TRANSACTION_onRestored = 1;
        static final int TRANSACTION_onBackuped = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object itself when the binder lives in this
         * process so calls skip parceling, and otherwise a Proxy that transacts.
         */
        public static IEncryptCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IEncryptCallback)) {
                return (IEncryptCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onRestored: {
                    data.enforceInterface(DESCRIPTOR);
                    // The flag travels as an int; any non-zero value reads as true, matching the
                    // proxy's 1 or 0.
                    boolean isRestored = (0 != data.readInt());
                    // Reads must follow the proxy's write order: flag first, then path.
                    String restorefilePath = data.readString();
                    onRestored(isRestored, restorefilePath);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBackuped: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isBackuped = (0 != data.readInt());
                    String backupfilePath = data.readString();
                    onBackuped(isBackuped, backupfilePath);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IEncryptCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onRestored(boolean isRestored, String restorefilePath)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isRestored ? 1 : 0);
                    _data.writeString(restorefilePath);
                    // Flags 0 makes the call synchronous, so it waits until the other side's
                    // onRestored returns.
                    mRemote.transact(Stub.TRANSACTION_onRestored, _data, _reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBackuped(boolean isBackuped, String backupfilePath) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(isBackuped ? 1 : 0);
                    _data.writeString(backupfilePath);
                    mRemote.transact(Stub.TRANSACTION_onBackuped, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void onRestored(boolean isRestored, String restorefilePath) throws RemoteException;

    void onBackuped(boolean isBackuped, String backupfilePath) throws RemoteException;
}
