/*
 * Builds an Apache HttpClient. Above API level ECLAIR_MR1 it loads AndroidHttpClient by
 * reflection; on older levels it constructs a DefaultHttpClient. Either way the same connection
 * parameters are then applied. Any reflection failure surfaces as a RuntimeException, with no
 * fallback to the default client.
 */
package com.fenvovo.authenticatorplus.sync.time;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.InvocationTargetException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class HttpClientFactory {

    static HttpClient createHttpClient(Context context) {
        HttpClient client;
        // SDK_INT greater than ECLAIR_MR1 (API 7) means API 8 or later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                client = createAndroidClient(context);
            } catch (Exception e) {
                throw new RuntimeException("Failed to create HttpClient", e);
            }
        } else {
            client = createDefaultClient();
        }

        configureParams(client);

        return client;
    }

    private static void configureParams(HttpClient client) {
        HttpParams httpParams = client.getParams();
        // Timeouts are in milliseconds, so 20 * 1000 gives 20 seconds each for connecting, socket
        // reads and waiting for a pooled connection. Stale checking is off, and redirects and
        // authentication challenges are not handled automatically.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        ConnManagerParams.setTimeout(httpParams, 20 * 1000);
        HttpClientParams.setRedirecting(httpParams, false);
        HttpClientParams.setAuthenticating(httpParams, false);
    }

    private static HttpClient createAndroidClient(Context context)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = context.getClassLoader().loadClass("android.net.http.AndroidHttpClient");
        // newInstance(String userAgent, Context) is static, hence the null target; the first null
        // is the user agent argument.
        return (HttpClient) clazz.getMethod("newInstance", String.class, Context.class).invoke(null, null, context);
    }

    private static HttpClient createDefaultClient() {
        return new DefaultHttpClient(new BasicHttpParams());
    }

}
