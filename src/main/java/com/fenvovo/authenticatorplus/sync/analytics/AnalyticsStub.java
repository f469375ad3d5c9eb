/*
 * Binder base for IAnalytics that attaches itself as the local interface and turns transactions
 * into calls on the track methods, which subclasses supply. Codes 1, 2 and 3 go to trackScreen,
 * trackEvent and trackReferral; INTERFACE_TRANSACTION returns the descriptor; other codes go to
 * Binder's default handling.
 */
package com.fenvovo.authenticatorplus.sync.analytics;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AnalyticsStub extends Binder implements IAnalytics {

	public AnalyticsStub() {
		attachInterface(this, "com.fenvovo.authenticatorplus.sync.analytics.IAnalytics");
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
			reply.writeString("com.fenvovo.authenticatorplus.sync.analytics.IAnalytics");
			return true;
		}
		case 1: {
			// enforceInterface checks the descriptor the caller wrote first, and the reads that
			// follow must match the caller's write order exactly, since Parcel fields are
			// positional.
			data.enforceInterface("com.fenvovo.authenticatorplus.sync.analytics.IAnalytics");
			this.trackScreen(data.readInt(),data.readString(),data.readString());
			reply.writeNoException();
			return true;
		}
		case 2: {
			data.enforceInterface("com.fenvovo.authenticatorplus.sync.analytics.IAnalytics");
			this.trackEvent(data.readInt(),data.readString());
			reply.writeNoException();
			return true;
		}
		case 3: {
			data.enforceInterface("com.fenvovo.authenticatorplus.sync.analytics.IAnalytics");
			this.trackReferral(data.readInt(), data.readString());
			reply.writeNoException();
			return true;
		}
		}
		return super.onTransact(code, data, reply, flags);
	}
}
