/*
 * Stand-in for the Dropbox Sync SDK's open file: it reads and writes a file of the local folder
 * that stands for the account's Dropbox. close may be called more than once.
 */
package com.dropbox.sync.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DbxFile {

    private final File file;

    DbxFile(File file) {
        this.file = file;
    }

    public DbxFileStatus getNewerStatus() throws DbxException {
        return null;
    }

    public boolean update() throws DbxException {
        return false;
    }

    public String readString() throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public void writeString(String text) throws IOException {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * shouldSteal is ignored and the source is always copied; in the SDK, true lets it take the
     * source file over.
     */
    public void writeFromExistingFile(File source, boolean shouldSteal) throws IOException {
        Files.copy(source.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public FileInputStream getReadStream() throws IOException {
        return new FileInputStream(file);
    }

    public void close() {
    }
}
