/*
 * Runnable that fetches the server time into owner.serverTime, then sets done and notifies
 * owner.lock. An IOException leaves serverTime unchanged but still sets done, so the waiting
 * caller is released.
 */
package com.fenvovo.authenticatorplus.sync.time;

import java.io.IOException;

class TimeFetchTask implements Runnable {

	final TimeSyncImpl owner;
	/** Set under owner.lock when the fetch has ended. */
	boolean done;

	TimeFetchTask(TimeSyncImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			owner.serverTime = ServerTimeClient.fetchServerTime(owner.context);
			synchronized (owner.lock) {
				done = true;
				owner.lock.notifyAll();
			}
		} catch (IOException e) {
			e.printStackTrace();
			synchronized (owner.lock) {
				done = true;
				owner.lock.notifyAll();
			}
		}
	}
}
