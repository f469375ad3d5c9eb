/*
 * Stand-in for the Dropbox Sync SDK's exceptions.
 */
package com.dropbox.sync.android;

import java.io.IOException;

public class DbxException extends IOException {

    public DbxException(String message) {
        super(message);
    }

    public static class Unauthorized extends DbxException {
        public Unauthorized(String message) {
            super(message);
        }
    }

    public static class AlreadyOpen extends DbxException {
        public AlreadyOpen(String message) {
            super(message);
        }
    }
}
