/*
 * Implements the three tracking calls on top of the analytics object built from the application
 * context. Each call first picks one of two id strings by appVersion, gets gaTracker from
 * analytics with it, and passes it values built through ap. trackScreen adds a second value for
 * the "Upgrade to Pro" screen. trackReferral first splits the referrer string into key/value
 * pairs.
 */
package com.fenvovo.authenticatorplus.sync.analytics;

import android.content.Context;

import com.google.a.a.a.aj;
import com.google.a.a.a.ap;
import com.google.a.a.a.ax;

import java.util.HashMap;
import java.util.StringTokenizer;

class AnalyticsTracker extends AnalyticsStub {
	Context context;
	private aj analytics;
	private ax gaTracker;

	AnalyticsTracker (Context context) {
		this.context = context;
		analytics = aj.a(this.context);
	}
	/**
	 * Sends a screen view for the given screen.
	 */
	@Override
	public void trackScreen (int appVersion, String screenName, String appName) {
		// appVersion 1 selects the first id; 0, 2 or any other value selects the second. gaTracker
		// is overwritten on every call.
		gaTracker = analytics.a((appVersion == 1) ? 
				"UA-00000000-1" : "UA-00000000-2");
		gaTracker.a(ap.b().a("&an", "Authenticator Plus")
				.a("&av", appName)
				.a("&cd", screenName).a());

		if (screenName.equals("Upgrade to Pro")) {
			gaTracker.a(ap.a("Upgrade", 
					"Upgrade button clicked", "Upgrade", 1l).a());
		}
	}

	@Override
	public void trackEvent (int appVersion, String sharedPrefKey) {
		gaTracker = analytics.a((appVersion == 1) ? 
				"UA-00000000-1" : "UA-00000000-2");
		gaTracker.a(ap.a(sharedPrefKey, true).a());
	}


	@Override
	public void trackReferral(int appVersion, String referrerString) {

		gaTracker = analytics.a(
				(appVersion == 1) ? "UA-00000000-1" : "UA-00000000-2");

		HashMap<String, String> referralParams = new HashMap<String, String>();
		StringTokenizer stringTokenizer = new StringTokenizer(referrerString, "&");
		while (stringTokenizer.hasMoreTokens()) {
			String pair = stringTokenizer.nextToken();
			// "a=b=c" maps "a" to "b=c". A token without "=" is skipped.
			int equalsPos = pair.indexOf("=");
			if (equalsPos < 0) {
				continue;
			}
			referralParams.put(pair.substring(0, equalsPos), 
					pair.substring(equalsPos+1));
		}
		// Example: "utm_medium=x&y" yields {utm_medium=x} with "y" skipped; there is no
		// utm_source, so "&cs" is added. "utm_source=z" is kept as is.
		if (referralParams.isEmpty() || 
				!referralParams.containsKey("utm_source")) {
			// Fall back to a dummy campaign source when none was given
			referralParams.put("&cs", "Referred_dummy");
		}

		ap referralParamsBuilder = ap.b();
		gaTracker.a(referralParamsBuilder
				.a(referralParams).a());
		gaTracker.a(ap.a("Upgrade", 
				"Upgrade button clicked", "Upgrade", 1l).a());
	}

}
