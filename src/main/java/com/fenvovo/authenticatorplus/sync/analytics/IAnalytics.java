/*
 * Binder interface for the three analytics calls; each takes appVersion first, then string
 * arguments.
 */
package com.fenvovo.authenticatorplus.sync.analytics;

import android.os.IInterface;

public interface IAnalytics extends IInterface {
	void trackEvent (int appVersion, String sharedPrefKey);
	void trackScreen (int appVersion, 
			String screenName, String appName);
	void trackReferral(int appVersion, 
			String referrerString);
}
