/*
 * Keeps authplus.db and a .timestamp file in the root of the linked Dropbox account in step with a
 * local database. upload writes the given modified time into .timestamp and the local file into
 * authplus.db; download compares the local time, the last sync time and the stored server time to
 * choose a sync state, and on a download copies authplus.db into a temp file via
 * createTempAndNotify. Both paths share the handles in dbxFile and dbxMetaFile and answer through
 * the caller's ResultReceiver with ACTION 2 for upload or 1 for download.
 */
package com.fenvovo.authenticatorplus.sync;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.dropbox.sync.android.DbxAccount;
import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileStatus;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import com.fenvovo.authenticatorplus.SyncStateNames;
import com.fenvovo.authenticatorplus.logging.DateUtil;
import com.fenvovo.authenticatorplus.logging.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DropboxSyncer {

    private DbxAccountManager accountManager;
    /**
     * Opened by upload or download and closed in their finally blocks; createTempAndNotify reads
     * and closes them too, so download opens dbxFile before calling it.
     */
    DbxFile dbxFile = null;
    DbxFile dbxMetaFile = null;
    private SyncService service;
    /**
     * Sent as RESULT by download: 2 no change, 1 upload needed, 3 downloaded, 4 empty database
     * file created on the server. Starts at 2.
     */
    int syncState = 2;

    ResultReceiver resultReceiver;

    public DropboxSyncer(SyncService serviceContext) {
        // The account manager is obtained for the application context, not the service itself,
        // with the given app key and secret.
        this.accountManager = DbxAccountManager.getInstance(
                serviceContext.getApplicationContext(), "YOUR_DROPBOX_APP_KEY",
                "YOUR_DROPBOX_APP_SECRET");
        this.service = serviceContext;
    }

    /**
     * Uploads the local file at filePath and records modifiedTime on the server. With no linked
     * account it does nothing and sends no result; otherwise the receiver always gets ACTION 2,
     * with RESULT_OK only if the final sync completed.
     */
    public void upload(String modifiedTime, String filePath,
            ResultReceiver resReceiver) {
        LogUtil.logStart();
        this.resultReceiver = resReceiver;

        if (this.accountManager.hasLinkedAccount()) {
            boolean uploaded = false;
            try {
                DbxAccount linkedAccount = accountManager.getLinkedAccount();
                DbxFileSystem dbxFs = DbxFileSystem.forAccount(linkedAccount);

                // Sync first so exists, open and create see the server's current files.
                dbxFs.syncNowAndWait();

                DbxPath dbxFilePath = new DbxPath(DbxPath.ROOT,
                        "authplus.db");
                DbxPath metaFilePath = new DbxPath(DbxPath.ROOT,
                        ".timestamp");

                LogUtil.logInfo("dbxFs.exists(filePath) " + dbxFs.exists(dbxFilePath));

                LogUtil.logInfo("dbxMetaFile open");
                // The metadata file is opened, or created on the first upload.
                if (dbxFs.exists(metaFilePath)) {
                    this.dbxMetaFile = dbxFs.open(metaFilePath);
                } else {
                    this.dbxMetaFile = dbxFs.create(metaFilePath);
                }
                LogUtil.logInfo("dbxFile open");
                if (dbxFs.exists(dbxFilePath)) {
                    this.dbxFile = dbxFs.open(dbxFilePath);

                    DbxFileStatus newStatus = dbxFile.getNewerStatus();
                    LogUtil.logInfo("status new " + newStatus);
                    // When the server has a newer or uncached version, both handles are brought to
                    // it before they are overwritten.
                    if (newStatus != null && (!newStatus.isLatest || !newStatus.isCached)) {

                        LogUtil.logInfo("before dbxFs.syncNowAndWait");
                        dbxFs.syncNowAndWait();
                        LogUtil.logInfo("after dbxFs.syncNowAndWait ");
                        dbxFile.update();
                        dbxMetaFile.update();

                    }
                } else {
                    this.dbxFile = dbxFs.create(dbxFilePath);
                }

                LogUtil.logInfo("uploading existing " + filePath );

                LogUtil.logInfo("udpate modified time to " + modifiedTime );
                // The timestamp is written before the data, and the single syncNowAndWait
                // afterwards pushes both files.
                dbxMetaFile.writeString(modifiedTime);

                dbxFile.writeFromExistingFile(new File(filePath), false);
                dbxFs.syncNowAndWait();
                // Set only after the final sync returns; any DbxException or IOException leaves it
                // false, so the receiver gets RESULT_CANCELED.
                uploaded = true;

            } catch (DbxException.Unauthorized e) {
                e.printStackTrace();
            } catch (DbxException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {

                // Handles are closed even on failure, before the receiver is told.
                if (this.dbxFile != null) {
                    this.dbxFile.close();
                    LogUtil.logInfo("dbxFile close");
                }

                LogUtil.logInfo("startSync done");

                if (this.dbxMetaFile != null) {
                    this.dbxMetaFile.close();
                    LogUtil.logInfo("dbxMetaFile close");
                }

                Bundle bundle = new Bundle();
                bundle.putInt("ACTION", 2);
                resReceiver.send(uploaded ? Activity.RESULT_OK : Activity.RESULT_CANCELED, bundle);

            }

        }
        LogUtil.logEnd();
    }



    /**
     * Decides what the caller must do by comparing times, and downloads the server database when
     * that is the answer. With no linked account it does nothing and sends no result; on success
     * the receiver gets RESULT_OK with ACTION 1, RESULT set to syncState, and TEMP_PATH only when
     * a file was downloaded.
     */
    public void download(String modifiedTime, String lastSync,
            ResultReceiver resReceiver) {
        LogUtil.logStart();
        this.resultReceiver = resReceiver;
        if (this.accountManager.hasLinkedAccount()) {
            // Whether the state is reported after the files are closed: when
            // nothing is downloaded, or when a missing file had to be created.
            // A download reports through createTempAndNotify instead. A failure
            // replies RESULT_CANCELED with ACTION 1, as an unlinked fetch does.
            boolean notify = false;
            boolean download = false;
            boolean finished = false;
            try {
                DbxAccount linkedAccount = accountManager.getLinkedAccount();
                DbxFileSystem dbxFs = DbxFileSystem.forAccount(linkedAccount);
                LogUtil.logInfo("before dbxFs.syncNowAndWait");
                dbxFs.syncNowAndWait();
                LogUtil.logInfo("after dbxFs.syncNowAndWait");
                DbxPath dbxFilePath = new DbxPath(DbxPath.ROOT,
                        "authplus.db");
                DbxPath metaFilePath = new DbxPath(DbxPath.ROOT,
                        ".timestamp");

                // No previous sync: the server copy is taken without looking at timestamps.
                if (lastSync == null) {
                    syncState = 3;
                    LogUtil.logInfo("DOWNLOADED");
                    download = true;
                    LogUtil.logInfo("lastSync null just download");
                } else {
                    LogUtil.logInfo("lastSync " + lastSync );
                    LogUtil.logInfo("dbxMetaFile open");
                    LogUtil.logInfo("dbxFs.exists(metaFilePath) " + dbxFs.exists(metaFilePath));
                    if (dbxFs.exists(metaFilePath)) {

                        this.dbxMetaFile = dbxFs.open(metaFilePath);

                        DbxFileStatus newStatus = dbxMetaFile.getNewerStatus();
                        LogUtil.logInfo("status " + newStatus);
                        // Bring the metadata handle to the newest server version before reading
                        // the stored time.
                        if (newStatus != null && (!newStatus.isLatest || !newStatus.isCached)) {
                            LogUtil.logInfo("before dbxFs.syncNowAndWait");

                            dbxFs.syncNowAndWait();
                            LogUtil.logInfo("after dbxFs.syncNowAndWait");
                            dbxMetaFile.update();

                        }

                        String serverModifiedTime = dbxMetaFile.readString();
                        LogUtil.logInfo("serverModTime " + serverModifiedTime);
                        // Example: with a positive diff and lastSync equal to the server time, the
                        // server still holds what was last synced, so state 1 asks for an upload;
                        // with a positive diff and lastSync different, the server copy is
                        // downloaded as state 3. A negative diff also downloads, and zero reports
                        // state 2.
                        int diff = DateUtil.compareTimestamps(modifiedTime, serverModifiedTime);
                        LogUtil.logInfo("DateUtil.getDiff(localModifiedTime, serverModTime) " + diff);
                        if (diff == 0) {
                            syncState = 2;
                            LogUtil.logInfo("NO_CHANGE");
                        } else if (diff > 0) {
                            if (DateUtil.compareTimestamps(lastSync, serverModifiedTime) == 0) {
                                syncState = 1;
                                LogUtil.logInfo("UPLOAD");
                            } else {
                                syncState = 3;
                                LogUtil.logInfo("DOWNLOADED");
                                download = true;
                            }
                        } else if (diff < 0) {
                            syncState = 3;
                            LogUtil.logInfo("DOWNLOADED");
                            download = true;
                        }

                    } else {
                        // No timestamp on the server yet: it is created and an upload is
                        // requested.
                        this.dbxMetaFile = dbxFs.create(metaFilePath);
                        syncState = 1;
                        download = false;
                        LogUtil.logInfo("UPLOAD");
                    }
                }

                LogUtil.logInfo("dbxFs.exists(metaFilePath) " + dbxFs.exists(metaFilePath));

                // Checked again after the branches above; if the metadata file still does not
                // exist, the result is forced to state 1 and sent after the files are closed.
                if (!dbxFs.exists(metaFilePath)) {
                    this.dbxMetaFile = dbxFs.create(metaFilePath);
                    LogUtil.logInfo("created emptiy metaFile");
                    syncState = 1;
                    LogUtil.logInfo("UPLOAD");
                    download = false;
                    notify = true;
                }

                LogUtil.logInfo("dbxFs.exists(filePath) " + dbxFs.exists(dbxFilePath));

                // A missing database file overrides any earlier choice: it is created empty, state
                // 4 is reported and nothing is downloaded.
                if (!dbxFs.exists(dbxFilePath)) {
                    this.dbxFile = dbxFs.create(dbxFilePath);
                    LogUtil.logInfo("created empty db file");
                    syncState = 4;
                    LogUtil.logInfo("UPLOAD");
                    notify = true;
                    download = false;
                }
                if (download) {
                    if (dbxFs.exists(dbxFilePath)) {
                        syncState = 3;
                        LogUtil.logInfo("DOWNLOADED");
                        LogUtil.logInfo("dbxFile open");
                        try {
                            // If the file is already open, the exception is logged and dbxFile
                            // keeps the handle it already held.
                            this.dbxFile = dbxFs.open(dbxFilePath);
                        } catch (DbxException.AlreadyOpen e) {
                            e.printStackTrace();
                        }
                        DbxFileStatus newStatus = dbxFile.getNewerStatus();
                        LogUtil.logInfo("status " + newStatus);
                        // When a newer server version exists the handle is synced and updated
                        // first, so the temp copy holds the latest bytes; both branches end in
                        // createTempAndNotify, which sends the result itself.
                        if (newStatus != null && (!newStatus.isLatest || !newStatus.isCached)) {

                            LogUtil.logInfo("server has updated copy, download from server, added listener");

                            LogUtil.logInfo("before dbxFs.syncNowAndWait");

                            dbxFs.syncNowAndWait();
                            LogUtil.logInfo("after dbxFs.syncNowAndWait ");
                            boolean updated = dbxFile.update();
                            LogUtil.logInfo("dbxFile.update() " + updated);
                            createTempAndNotify(resReceiver);

                        } else {
                            createTempAndNotify(resReceiver);

                        }
                    }
                } else {
                    // Nothing to download, so the state is sent from the finally block.
                    notify = true;
                }
                // Reached only when no exception escaped; an IOException from createTempAndNotify
                // lands in the catches, so the receiver gets RESULT_CANCELED and no state.
                finished = true;

            } catch (DbxException.Unauthorized e) {
                e.printStackTrace();
            } catch (DbxException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            } finally {

                if (dbxFile != null) {
                    dbxFile.close();
                    LogUtil.logInfo("dbxFile close");
                }

                if (this.dbxMetaFile != null) {
                    this.dbxMetaFile.close();
                    LogUtil.logInfo("dbxMetaFile close");
                }
                if (!finished) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ACTION", 1);
                    resReceiver.send(Activity.RESULT_CANCELED, bundle);
                } else if (notify) {
                    notifyResult(resReceiver, syncState, null);
                }
            }
        }
        LogUtil.logEnd();
    }

    /**
     * Copies the open dbxFile into a new temp file prefixed authplus in the service's cache
     * directory and sends its absolute path as TEMP_PATH. The buffer is sized from available() and
     * filled by one read. Both Dropbox handles are closed here, and an IOException is rethrown
     * after cleanup, so no result is sent from here and download reports the failure.
     */
    protected void createTempAndNotify(ResultReceiver resReceiver) throws IOException {
        LogUtil.logStart();
        LogUtil.logInfo("createTempAndNotify");
        FileOutputStream os = null;
        File outputFile = null;
        File cacheDir = service.getCacheDir();
        InputStream is = null;
        byte[] buf;
        try {
            is = dbxFile.getReadStream();
            buf = new byte[is.available()];

            is.read(buf);

            outputFile = File.createTempFile("authplus", null, cacheDir);
            LogUtil.logInfo("outputFile " + outputFile.getAbsolutePath());
            os = new FileOutputStream(outputFile);
            os.write(buf);

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {

            if (dbxFile != null) {
                dbxFile.close();
                LogUtil.logInfo("dbxFile close");
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {

                }
            }

            if (this.dbxMetaFile != null) {
                this.dbxMetaFile.close();
                LogUtil.logInfo("dbxMetaFile close");
            }
        }
        LogUtil.logInfo("createtemp andnotify done");
        notifyResult(resReceiver, syncState,
                outputFile != null ? outputFile.getAbsolutePath() : null);
        LogUtil.logEnd();

    }

    /**
     * Always replies RESULT_OK; failed calls send RESULT_CANCELED from upload or download instead.
     */
    private void notifyResult(ResultReceiver resReceiver, int syncState, String tempPath) {
        LogUtil.logInfo(SyncStateNames.describeState(syncState));
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION", 1);
        bundle.putInt("RESULT", syncState);
        if (tempPath != null) {
            bundle.putString("TEMP_PATH", tempPath);
        }
        resReceiver.send(Activity.RESULT_OK, bundle);
    }


    /**
     * Reports whether the account manager has a linked account, the same check that gates upload
     * and download.
     */
    public boolean isLinked() {
        return this.accountManager.hasLinkedAccount();
    }

}
