/*
 * Stand-in for the Dropbox Sync SDK's linked account: it holds the local folder that stands for
 * the account's Dropbox.
 */
package com.dropbox.sync.android;

import java.io.File;

public class DbxAccount {

    final File root;

    DbxAccount(File root) {
        this.root = root;
    }
}
