/*
 * Server side of the IDbxSync binder protocol: it registers itself under a descriptor string and
 * unpacks each incoming Parcel into a call to ping, upload or download, which subclasses
 * implement. Replies carry only the no-exception marker, since none of these methods returns a
 * value.
 */
package com.fenvovo.authenticatorplus.sync;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

public abstract class DbxSyncStub extends Binder implements IDbxSync {

    public DbxSyncStub() {
        // This descriptor must match the one checked by enforceInterface and the one sent back for
        // INTERFACE_TRANSACTION, or callers using it are rejected.
        attachInterface(this, "com.fenvovo.authenticatorplus.sync.IDBxSync");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        boolean result;

        // Codes 1, 2 and 3 select ping, upload and download. Arguments are read in the exact order
        // the caller wrote them: descriptor token, two strings, the receiver, then the boolean
        // flag.
        switch (code) {
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.fenvovo.authenticatorplus.sync.IDBxSync");
            result = true;
        }

            break;
        case 1: {
            data.enforceInterface("com.fenvovo.authenticatorplus.sync.IDBxSync");
            ping();
            reply.writeNoException();
            result = true;
        }

            break;

        case 2: {
            data.enforceInterface("com.fenvovo.authenticatorplus.sync.IDBxSync");
            String modifiedTime = data.readString();
            String filePath = data.readString();
            ResultReceiver res;
            // An int flag comes before the optional ResultReceiver: 0 means null, any other value
            // means a receiver parcel follows. The trailing int becomes tryToLink the same way, so
            // 0 is false.
            if (0 != data.readInt()) {
                res = ResultReceiver.CREATOR.createFromParcel(data);

            } else {
                res = null;
            }

            boolean tryToLink = (0 != data.readInt());
            this.upload(modifiedTime, filePath, res, tryToLink);
            reply.writeNoException();
            result = true;
        }

            break;

        case 3: {
            data.enforceInterface("com.fenvovo.authenticatorplus.sync.IDBxSync");
            String modifiedTime = data.readString();
            String lastSync = data.readString();
            ResultReceiver res;
            if (0 != data.readInt()) {
                res = ResultReceiver.CREATOR.createFromParcel(data);

            } else {
                res = null;
            }

            boolean tryToLink = (0 != data.readInt());
            this.download(modifiedTime, lastSync, res, tryToLink);
            reply.writeNoException();
            result = true;
        }

            break;
        // Unknown codes get Binder's default handling.
        default:
            result = super.onTransact(code, data, reply, flags);
        }
        return result;
    }

}
