/*
 * Exercises SyncService through its binder's local interface under Robolectric, where the Dropbox
 * classes keep the link as a preference flag and the account's files in files/dropbox. Each call
 * replies to a ResultReceiver whose bundles are queued with their code, and the service must stop
 * itself after each job. The tests cover ping, upload, opening the link screen, and the result
 * that download picks from the local and store stamps.
 */
package com.fenvovo.authenticatorplus.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ResultReceiver;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.dropbox.sync.android.DbxSignInActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replies may arrive on another thread than the test's, so they go into a blocking queue that
     * reply() waits on.
     */
    private final BlockingQueue<Bundle> replies = new LinkedBlockingQueue<Bundle>();
    /** Each reply's Bundle gets its result code as "CODE". */
    private final ResultReceiver receiver = new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            resultData.putInt("CODE", resultCode);
            replies.add(resultData);
        }
    };
    /**
     * Kept so that awaitStop can ask Robolectric whether this service called stopSelf.
     */
    private SyncService service;

    /** Binds SyncService as the authenticator app does and takes its binder's local interface. */
    private IDbxSync bind() throws Exception {
        service = Robolectric.buildService(SyncService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // On a device the binder reaches its client through IPC after the looper thread is ready.
        for (int i = 0; i < 500 && ((DbxSyncBinder) binder).handler == null; i++) {
            Thread.sleep(10);
        }
        // The loop above waits at most 5 s (500 polls of 10 ms) for the handler; then, in one
        // process, queryLocalInterface gives the binder's own object, so its methods are called
        // directly with no parceling.
        return (IDbxSync) binder.queryLocalInterface("com.fenvovo.authenticatorplus.sync.IDBxSync");
    }

    private Bundle reply() throws InterruptedException {
        // poll returns null after 10 seconds without a reply, which fails the assertion.
        Bundle reply = replies.poll(10, TimeUnit.SECONDS);
        assertTrue("no reply", reply != null);
        return reply;
    }

    private void awaitStop() throws InterruptedException {
        for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private void link() {
        // Creating the sign-in activity sets the linked flag, as a finished sign-in would.
        Robolectric.buildActivity(DbxSignInActivity.class).create();
    }

    private DbxFileSystem store() throws Exception {
        return DbxFileSystem.forAccount(DbxAccountManager.getInstance(context, null, null).getLinkedAccount());
    }

    private void put(String name, String text) throws Exception {
        store().create(new DbxPath(DbxPath.ROOT, name)).writeString(text);
    }

    private Bundle download(String modified, String lastSync) throws Exception {
        bind().download(modified, lastSync, receiver, false);
        Bundle reply = reply();
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, reply.getInt("CODE"));
        assertEquals(1, reply.getInt("ACTION"));
        return reply;
    }

    @Test
    public void pingAnswers() throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.fenvovo.authenticatorplus.sync.IDBxSync");
        // Code 1 is IBinder.FIRST_CALL_TRANSACTION; with only the token written, this checks that
        // the call is handled and that readException finds no exception in the reply.
        assertTrue(bind().asBinder().transact(1, data, reply, 0));
        reply.readException();
    }

    @Test
    public void uploadPutsTheDatabaseAndItsTimeInTheStore() throws Exception {
        link();
        File db = new File(context.getCacheDir(), "local.db");
        Files.write(db.toPath(), "accounts".getBytes());
        bind().upload("1000", db.getPath(), receiver, false);
        Bundle reply = reply();
        assertEquals(-1, reply.getInt("CODE"));
        assertEquals(2, reply.getInt("ACTION"));
        // The database lands as authplus.db and the stamp as .timestamp in the account's folder.
        assertEquals("accounts", store().open(new DbxPath(DbxPath.ROOT, "authplus.db")).readString());
        assertEquals("1000", store().open(new DbxPath(DbxPath.ROOT, ".timestamp")).readString());
        awaitStop();
    }

    @Test
    public void uploadWithoutAccountOpensTheLinkScreenOrStaysSilent() throws Exception {
        // No account is linked here: with true the service starts the link screen and hands it the
        // same receiver, with false it stops without starting anything or replying.
        bind().upload("1000", "local.db", receiver, true);
        awaitStop();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LinkDropboxActivity.class.getName(), link.getComponent().getClassName());
        assertSame(receiver, link.getParcelableExtra("RESULT_RECEIVER"));

        bind().upload("1000", "local.db", receiver, false);
        awaitStop();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void downloadGivesTheStoreCopy() throws Exception {
        link();
        put("authplus.db", "accounts");
        put(".timestamp", "2000");
        // The store stamp 2000 is after both local stamps of 1000, so the reply gives RESULT 3 and
        // a temp copy of the store database.
        Bundle reply = download("1000", "1000");
        assertEquals(3, reply.getInt("RESULT"));
        assertArrayEquals("accounts".getBytes(),
                Files.readAllBytes(new File(reply.getString("TEMP_PATH")).toPath()));
        awaitStop();
    }

    @Test
    public void downloadChoosesTheStateFromTheStamps() throws Exception {
        // Cases traced below as (modified, lastSync) against the store: no database gives 4; a
        // database with an empty stamp gives 3; a store stamp of 1000 equal to both gives 2;
        // modified 2000 after it gives 1; a null lastSync gives 3.
        link();
        assertEquals(4, download("1000", "1000").getInt("RESULT"));
        put("authplus.db", "accounts");
        // download created an empty .timestamp, which is older than any time
        assertEquals(3, download("1000", "1000").getInt("RESULT"));
        put(".timestamp", "1000");
        assertEquals(2, download("1000", "1000").getInt("RESULT"));
        assertEquals(1, download("2000", "1000").getInt("RESULT"));
        assertEquals(3, download("1000", null).getInt("RESULT"));
        // a store copy without its time is replaced by the local one, not downloaded
        assertTrue(new File(context.getFilesDir(), "dropbox/.timestamp").delete());
        Bundle reply = download("1000", "1000");
        assertEquals(1, reply.getInt("RESULT"));
        assertFalse(reply.containsKey("TEMP_PATH"));
    }

    @Test
    public void downloadThatCannotWriteItsCopyRepliesZero() throws Exception {
        link();
        put("authplus.db", "accounts");
        put(".timestamp", "2000");
        File cache = context.getCacheDir();
        // The cache folder is swapped for a plain file of that name, so the temp copy cannot be
        // written there.
        assertTrue(cache.delete() && cache.createNewFile());
        bind().download("1000", null, receiver, false);
        Bundle reply = reply();
        assertEquals(0, reply.getInt("CODE"));
        assertFalse(reply.containsKey("TEMP_PATH"));
        awaitStop();
    }

    @Test
    public void downloadWithoutAccountAndLinkingRepliesZero() throws Exception {
        // Unlike upload without an account and with false, download still replies, with code 0.
        bind().download("1000", "1000", receiver, false);
        Bundle reply = reply();
        assertEquals(0, reply.getInt("CODE"));
        assertEquals(1, reply.getInt("ACTION"));
        assertFalse(reply.containsKey("RESULT"));
        awaitStop();
    }
}
