/*
 * Upload counterpart of the fetch task. If owner.syncer is linked, it uploads filePath with
 * lastModified and passes along receiver. If not linked and tryToLink is set, it starts
 * LinkDropboxActivity with receiver under the RESULT_RECEIVER extra. Otherwise it only logs, so
 * receiver gets no reply. Either way it then quits the current thread's Looper and stops
 * owner.service.
 */
package com.fenvovo.authenticatorplus.sync;

import android.content.Intent;
import android.os.Looper;
import android.os.ResultReceiver;

import com.fenvovo.authenticatorplus.logging.LogUtil;

class SyncStartTask implements Runnable{

    final DbxSyncBinder owner;
    final String lastModified;
    final String filePath;
    final ResultReceiver receiver;
    final boolean tryToLink;

    SyncStartTask(DbxSyncBinder owner, String lastModified, String filePath,
            ResultReceiver receiver, boolean tryToLink){
        this.owner = owner;
        this.lastModified = lastModified;
        this.filePath = filePath;
        this.receiver = receiver;
        this.tryToLink = tryToLink;
    }

    public void run() {
        if(owner.syncer.isLinked()){
            LogUtil.logInfo("already linked just startsync");
            owner.syncer.upload(lastModified, filePath, receiver);
        } else if (!owner.syncer.isLinked() && tryToLink ) {
            LogUtil.logInfo("not linked start link");
            final Intent intent = new Intent(owner.service, LinkDropboxActivity.class);
            intent.putExtra("RESULT_RECEIVER", receiver);
            // Needed because startActivity is called from a Service context rather than an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.service.startActivity(intent);
        } else if ( !owner.syncer.isLinked() && !tryToLink ) {
            LogUtil.logInfo("!mSync.hasLinkedAccount() && !tryToLink");
        }
        // Requires a Looper on the running thread, otherwise myLooper() returns null.
        Looper.myLooper().quit();
        owner.service.stopSelf();
    }
}
