package com.fenvovo.authenticatorplus.sync;

/**
 * Package-private class with no members or behavior.
 */
class EmptySyncHolder {
}
