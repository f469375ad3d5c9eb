package com.fenvovo.authenticatorplus.sync;

import android.os.IInterface;
import android.os.ResultReceiver;

public interface IDbxSync extends IInterface {

    public void ping();

    public void upload(String str, String path, ResultReceiver res,
            boolean linkOnly);

    public void download(String str, String path, ResultReceiver res,
            boolean linkOnly);

}
