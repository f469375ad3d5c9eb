/*
 * Stand-in for Google Analytics v3's entry point, as AnalyticsTracker calls it: one instance,
 * and a tracker for each tracking id. Nothing is sent anywhere.
 */
package com.google.a.a.a;

import android.content.Context;

public class aj {

    private static aj instance;

    public static synchronized aj a(Context context) {
        if (instance == null) {
            instance = new aj();
        }
        return instance;
    }

    public ax a(String trackingId) {
        return new ax(trackingId);
    }
}
