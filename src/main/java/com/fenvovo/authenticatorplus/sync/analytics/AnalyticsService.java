package com.fenvovo.authenticatorplus.sync.analytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AnalyticsService extends Service {

	private AnalyticsTracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		//This is to make sure when multiple binders are asking for the service
		//only 1 gaTracker is created.
		if (tracker == null) {
			tracker = new AnalyticsTracker(getApplicationContext());
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// All bound clients share this one binder. onCreate runs before onBind, so tracker is set.
		return tracker.asBinder();
	}

}
