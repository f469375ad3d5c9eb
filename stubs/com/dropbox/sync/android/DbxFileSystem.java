/*
 * Stand-in for the Dropbox Sync SDK's file system: it acts on the files of the local folder that
 * stands for the linked account's Dropbox, so there is nothing to sync.
 */
package com.dropbox.sync.android;

import java.io.File;
import java.io.IOException;

public class DbxFileSystem {

    private final File root;

    private DbxFileSystem(File root) {
        this.root = root;
    }

    public static DbxFileSystem forAccount(DbxAccount account) throws DbxException.Unauthorized {
        if (account == null) {
            throw new DbxException.Unauthorized("No linked account");
        }
        return new DbxFileSystem(account.root);
    }

    /**
     * Empty here; the SDK's version waits until the file system has synced with the server.
     */
    public void syncNowAndWait() throws DbxException {
    }

    public boolean exists(DbxPath path) throws DbxException {
        return file(path).exists();
    }

    public DbxFile open(DbxPath path) throws DbxException {
        return new DbxFile(file(path));
    }

    public DbxFile create(DbxPath path) throws DbxException {
        try {
            root.mkdirs();
            file(path).createNewFile();
        } catch (IOException e) {
            throw new DbxException(e.getMessage());
        }
        return new DbxFile(file(path));
    }

    private File file(DbxPath path) {
        return new File(root, path.name);
    }
}
