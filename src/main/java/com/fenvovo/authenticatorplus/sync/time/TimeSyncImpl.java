package com.fenvovo.authenticatorplus.sync.time;

import android.content.Context;

import com.fenvovo.authenticatorplus.logging.LogUtil;

class TimeSyncImpl extends TimeSyncStub {
	Context context;
	/**
	 * Starts at -1. A failed fetch leaves the previous value, which getTime returns.
	 */
	long serverTime = -1l;
	Object lock = new Object();
	
	TimeSyncImpl(Context context) {
		LogUtil.logStart();
		this.context = context;
	}
	@Override
	public long getTime() {
		// Each call starts a fresh fetch thread while holding lock, then waits on lock until that
		// fetch is done, so neither an early notify nor another call's fetch ends the wait.
		try {
			LogUtil.logInfo("wait here");
			synchronized (lock) {
				TimeFetchTask task = new TimeFetchTask(this);
				new Thread(task).start();
				while (!task.done) {
					lock.wait();
				}
			}
			LogUtil.logInfo("return now " + serverTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
			synchronized (lock) {
				lock.notifyAll();
			}
		}

		return serverTime;
	}
}
