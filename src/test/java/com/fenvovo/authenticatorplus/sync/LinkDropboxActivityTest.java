/*
 * Drives LinkDropboxActivity under Robolectric with a result receiver in its intent, and checks
 * what that receiver gets. Linking goes through the stub sign-in screen and ends with a linked
 * account, sign-up opens the web page, and back cancels. Each test builds a fresh screen, and the
 * two fields collect the receiver's calls in order.
 */
package com.fenvovo.authenticatorplus.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxSignInActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LinkDropboxActivityTest {

    /**
     * JUnit makes a new test instance for each test, so these lists start empty and index 0 is the
     * first reply of that test.
     */
    private final List<Integer> codes = new ArrayList<Integer>();
    private final List<Bundle> replies = new ArrayList<Bundle>();

    /** Starts the link screen as SyncStartTask and FetchTask do. */
    private LinkDropboxActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkDropboxActivity.class);
        // With a null handler, send calls onReceiveResult at once on the sending thread, so the
        // lists are filled before the assertions run.
        intent.putExtra("RESULT_RECEIVER", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
                replies.add(resultData);
            }
        });
        return Robolectric.buildActivity(LinkDropboxActivity.class, intent).setup().get();
    }

    @Test
    public void linkGoesThroughSignInAndRepliesLinked() {
        LinkDropboxActivity activity = start();
        View link = activity.findViewById(R.id.link_button);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();

        IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DbxSignInActivity.class.getName(), signIn.intent.getComponent().getClassName());
        // Creating the stub sign-in activity links the account in shared preferences and sets
        // RESULT_OK, as the next line checks.
        Activity signInActivity = Robolectric.buildActivity(DbxSignInActivity.class, signIn.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(signInActivity).getResultCode());
        // Robolectric does not hand the sign-in result back on its own, so it is delivered by hand
        // to the link screen.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, (int) codes.get(0));
        assertEquals(1, replies.get(0).getInt("ACTION"));
        assertEquals(12, replies.get(0).getInt("RESULT"));
        assertTrue(activity.isFinishing());
        // The stub keeps the link in shared preferences, so a new manager sees it.
        assertTrue(DbxAccountManager.getInstance(activity, null, null).hasLinkedAccount());
        // A second start of the screen finds the account linked and hides the link button.
        assertEquals(View.GONE, start().findViewById(R.id.link_button).getVisibility());
    }

    @Test
    public void backCancelsAndSignUpOpensTheSignUpPage() {
        LinkDropboxActivity activity = start();
        activity.findViewById(R.id.signup_button).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, signUp.getAction());
        assertEquals("https://www.dropbox.com/register", signUp.getDataString());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, (int) codes.get(0));
        assertEquals(1, replies.get(0).getInt("ACTION"));
        assertFalse(replies.get(0).containsKey("RESULT"));
        assertTrue(activity.isFinishing());
    }
}
