/*
 * Bound service that builds one DropboxSyncer and a DbxSyncBinder wrapping it in onCreate, then
 * hands that binder to every client in onBind. Android runs onCreate before onBind, so the binder
 * exists when requested.
 */
package com.fenvovo.authenticatorplus.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvovo.authenticatorplus.logging.LogUtil;

/**
 * A bound {@link Service} that exposes the sync binder.
 */
public class SyncService extends Service {
    DropboxSyncer syncManager;
    private DbxSyncBinder syncBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logStart();
        if (syncManager == null)
            syncManager = new DropboxSyncer(this);

        if (syncBinder == null)
            syncBinder = new DbxSyncBinder(syncManager, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncBinder.asBinder();
    }
}
