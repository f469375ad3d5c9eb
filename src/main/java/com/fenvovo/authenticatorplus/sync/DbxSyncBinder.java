/*
 * Implements the sync binder calls by queueing work: each upload or download starts a new
 * LooperThread given this binder, then posts a SyncStartTask or FetchTask carrying the call's
 * arguments to handler. Those tasks receive this binder, which also holds the syncer and service.
 */
package com.fenvovo.authenticatorplus.sync;

import android.os.Handler;
import android.os.ResultReceiver;

import com.fenvovo.authenticatorplus.logging.LogUtil;

class DbxSyncBinder extends DbxSyncStub {

    Handler handler;
    final SyncService service;
    final DropboxSyncer syncer;



    DbxSyncBinder(DropboxSyncer sync, SyncService service) {
        LogUtil.logStart();
        this.syncer=sync;
        this.service = service;
        new LooperThread(this).start();
    }

    /**
     * Does nothing, so a ping transaction only returns without error.
     */
    @Override
    public void ping() {

    }

    @Override
    public void upload(String modifiedTime, String filePath, ResultReceiver res, boolean tryToLink) {
        LogUtil.logStart();
        new LooperThread(this).start();
        handler.post(new SyncStartTask(this, modifiedTime, filePath, res, tryToLink));
    }

    @Override
    public void download(String modifiedTime, String lastSync, ResultReceiver res, boolean tryToLink) {
        LogUtil.logInfo("fetchLatest");
        new LooperThread(this).start();
        handler.post(new FetchTask(this,modifiedTime, lastSync, res, tryToLink));
    }



}
