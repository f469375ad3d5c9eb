/*
 * Reads the current time from a web server's Date header: a HEAD request fetches only headers, the
 * header is parsed to epoch milliseconds, and the client is shut down on every path.
 */
package com.fenvovo.authenticatorplus.sync.time;

import android.content.Context;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

public class ServerTimeClient {
	/**
	 * The server whose Date header gives the time. Tests and runs point it at this machine.
	 */
	public static String SERVER_URL = "https://www.google.com";

	/**
	 * Returns the server's time in milliseconds. Every failure leaves as IOException.
	 */
	static long fetchServerTime(Context context) throws IOException {
		HttpClient client = null;
		try {
			client = HttpClientFactory.createHttpClient(context);
			HttpResponse response = client.execute(new HttpHead(SERVER_URL));
			Header date = response.getFirstHeader("Date");
			if (date == null) {
				throw new IOException("No Date header from " + SERVER_URL);
			}
			// HTTP dates carry whole seconds, so the result always ends in 000 milliseconds.
			return DateUtils.parseDate(date.getValue()).getTime();
		} catch (DateParseException | RuntimeException e) {
			// This also catches the IllegalArgumentException that HttpHead throws for a malformed
			// SERVER_URL.
			throw new IOException(e);
		} finally {
			// client is null only when the factory call threw.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
	}
}
