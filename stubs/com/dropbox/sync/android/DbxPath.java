/*
 * Stand-in for the Dropbox Sync SDK's path: a path below the account's root.
 */
package com.dropbox.sync.android;

public class DbxPath {

    public static final DbxPath ROOT = new DbxPath("");

    final String name;

    private DbxPath(String name) {
        this.name = name;
    }

    public DbxPath(DbxPath parent, String child) {
        this(parent.name + "/" + child);
    }
}
