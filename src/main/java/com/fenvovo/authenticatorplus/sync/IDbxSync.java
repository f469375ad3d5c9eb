/*
 * Binder interface for the sync service: a ping call plus upload and download calls that report
 * back through a ResultReceiver.
 */
package com.fenvovo.authenticatorplus.sync;

import android.os.IInterface;
import android.os.ResultReceiver;

public interface IDbxSync extends IInterface {

    public void ping();

    public void upload(String modifiedTime, String filePath, ResultReceiver res,
            boolean tryToLink);

    public void download(String modifiedTime, String lastSync, ResultReceiver res,
            boolean tryToLink);

}
