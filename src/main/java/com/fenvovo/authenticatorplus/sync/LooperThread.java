/*
 * Thread that prepares a Looper, stores a Handler bound to it in owner.handler, and loops until
 * quit; any Throwable ends it silently.
 */
package com.fenvovo.authenticatorplus.sync;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {

    final DbxSyncBinder owner;
    
    LooperThread(DbxSyncBinder owner){
        super();
        this.owner = owner;
    }
    
    public void run() {
        try {
            Looper.prepare();
            owner.handler = new Handler();
            Looper.loop();
        } catch (Throwable t) {
        }
      }
}
