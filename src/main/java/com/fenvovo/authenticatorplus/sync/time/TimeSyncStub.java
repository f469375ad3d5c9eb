/*
 * Binder base for ITimeSync that attaches itself as the local interface. For transaction code 1 it
 * checks the descriptor, calls getTime, and writes the no-exception header followed by the long
 * result. INTERFACE_TRANSACTION returns the descriptor; other codes fall through to Binder.
 */
package com.fenvovo.authenticatorplus.sync.time;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TimeSyncStub extends Binder implements ITimeSync {

	public TimeSyncStub() {
		attachInterface(this, "com.fenvovo.authenticatorplus.sync.time.ITimeSync");
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply,
			int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString("com.fenvovo.authenticatorplus.sync.time.ITimeSync");
			return true;
		}
		case 1: {
			data.enforceInterface("com.fenvovo.authenticatorplus.sync.time.ITimeSync");
			long _result = this.getTime();
			reply.writeNoException();
			reply.writeLong(_result);
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
