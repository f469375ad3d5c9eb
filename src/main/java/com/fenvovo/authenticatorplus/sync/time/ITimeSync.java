/*
 * Binder interface with a single getTime call returning a long.
 */
package com.fenvovo.authenticatorplus.sync.time;

import android.os.IInterface;

public interface ITimeSync extends IInterface {
	long getTime();
}
