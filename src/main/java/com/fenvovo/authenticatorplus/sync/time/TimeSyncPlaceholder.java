/*
 * Empty package-private class with no members or behavior.
 */
package com.fenvovo.authenticatorplus.sync.time;

class TimeSyncPlaceholder{}
