package com.fenvovo.authenticatorplus.sync.time;

import java.io.IOException;

class TimeFetchTask implements Runnable {

	final TimeSyncImpl owner;

	TimeFetchTask(TimeSyncImpl owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		try {
			owner.serverTime = ServerTimeClient.fetchServerTime(owner.context);
			// Waiters on lock are woken both on success and on IOException.
			synchronized (owner.lock) {
				owner.lock.notifyAll();
			}
		} catch (IOException e) {
			e.printStackTrace();
			synchronized (owner.lock) {
				owner.lock.notifyAll();
			}
		}
	}
}
