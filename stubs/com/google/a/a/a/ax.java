/*
 * Stand-in for Google Analytics v3's tracker: it sends nothing and logs each hit with its
 * tracking id under the tag "Analytics".
 */
package com.google.a.a.a;

import android.util.Log;

import java.util.Map;

public class ax {

    private final String trackingId;

    ax(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + hit);
    }
}
