/*
 * Stand-in for the Dropbox Sync SDK's file status. The local folder has no newer versions, so
 * DbxFile.getNewerStatus never makes one.
 */
package com.dropbox.sync.android;

public class DbxFileStatus {

    public boolean isLatest;
    public boolean isCached;
}
