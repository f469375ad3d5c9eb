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

    @Override
    public void ping() {

    }

    @Override
    public void upload(String st, String path, ResultReceiver res, boolean linkOnly) {
        LogUtil.logStart();
        new LooperThread(this).start();
        handler.post(new SyncStartTask(this, st, path, res, linkOnly));
    }

    @Override
    public void download(String st, String path, ResultReceiver res, boolean linkOnly) {
        LogUtil.logInfo("fetchLatest");
        new LooperThread(this).start();
        handler.post(new FetchTask(this,st, path, res, linkOnly));
    }



}
