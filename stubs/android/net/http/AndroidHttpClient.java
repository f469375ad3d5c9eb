/*
 * Stand-in for android.net.http.AndroidHttpClient from Android's org.apache.http.legacy library,
 * which android-all lacks: it hands on to httpclient's DefaultHttpClient.
 */
package android.net.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public final class AndroidHttpClient extends DefaultHttpClient {

    /**
     * Ignores both arguments; the platform's sends userAgent.
     */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        return new AndroidHttpClient();
    }
}
