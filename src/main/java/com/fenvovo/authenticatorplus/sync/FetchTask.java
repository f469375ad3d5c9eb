/*
 * Runnable that acts on whether owner.syncer reports a linked account. If linked, it downloads
 * using lastModified and lastSync. If not linked and tryToLink is set, it opens
 * LinkDropboxActivity. Otherwise it replies to receiver. In every branch it then quits the current
 * thread's Looper and stops owner.service, which ends both that thread's loop and the service.
 */
package com.fenvovo.authenticatorplus.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.fenvovo.authenticatorplus.logging.LogUtil;

class FetchTask implements Runnable{
    final DbxSyncBinder owner;
    final String lastModified;
    final String lastSync;
    final ResultReceiver receiver;
    final boolean tryToLink;

    FetchTask(DbxSyncBinder owner, String lastModified, String lastSync,
            ResultReceiver receiver, boolean tryToLink){
        this.owner = owner;
        this.lastModified = lastModified;
        this.lastSync = lastSync;
        this.receiver = receiver;
        this.tryToLink = tryToLink;
    }

    public void run() {
        if(owner.syncer.isLinked()){
        	LogUtil.logInfo("already linked just fetch");
            LogUtil.logInfo(String.format("lastModified %s lastSync %s", lastModified, lastSync));
        	owner.syncer.download(lastModified, lastSync, receiver);
        } else if (!owner.syncer.isLinked() && tryToLink ) {
        	LogUtil.logInfo("not linked start link " + receiver);
			final Intent intent = new Intent(owner.service, LinkDropboxActivity.class);
			intent.putExtra("RESULT_RECEIVER", receiver);
			// FLAG_ACTIVITY_NEW_TASK is required because owner.service is a Service context, not
			// an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.service.startActivity(intent);

        }else{
        	LogUtil.logInfo("else shouldn't come here");
        	Bundle resultData = new Bundle();
        	resultData.putInt("ACTION", 1);
        	// Reached only when not linked and tryToLink is false. It replies RESULT_CANCELED and
        	// ACTION 1, so receiver must not be null here.
        	receiver.send(Activity.RESULT_CANCELED, resultData);
        }
        // Looper.myLooper() must be non-null, so this task has to run on a thread that has a
        // prepared Looper.
        Looper.myLooper().quit();
        owner.service.stopSelf();
    }
}
