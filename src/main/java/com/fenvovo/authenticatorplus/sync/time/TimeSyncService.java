/*
 * Bound service that creates one TimeSyncImpl from the application context in onCreate and returns
 * it as the binder for each bind request.
 */
package com.fenvovo.authenticatorplus.sync.time;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvovo.authenticatorplus.logging.LogUtil;

public class TimeSyncService extends Service {

	private TimeSyncImpl timeBinder;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logStart();
		if (timeBinder == null) {
			timeBinder = new TimeSyncImpl(getApplicationContext());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return timeBinder.asBinder();
	}

}
