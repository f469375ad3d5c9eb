/*
 * Lets the user link a Dropbox account and reports the outcome through the ResultReceiver in the
 * RESULT_RECEIVER extra of the launching intent. onCreate builds the account manager, which
 * onResume uses to show the link button when no account is linked. startDropboxLink starts linking
 * with request code 0. onActivityResult answers that code with ACTION 1 plus RESULT 12 on success,
 * or with a cancel result otherwise. Pressing back also reports a cancel.
 */
package com.fenvovo.authenticatorplus.sync;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;

import com.dropbox.sync.android.DbxAccountManager;
import com.fenvovo.authenticatorplus.logging.LogUtil;

public class LinkDropboxActivity extends Activity {

    private Button linkButton;
    private DbxAccountManager accountManager;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello_dropbox);

        // setFinishOnTouchOutside only exists from Honeycomb on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        linkButton = findViewById(R.id.link_button);
        linkButton.setOnClickListener(new LinkDropboxClickListener(this));

        findViewById(R.id.signup_button).setOnClickListener(
                new SignupClickListener(this));

        accountManager = DbxAccountManager.getInstance(
                getApplicationContext(), "YOUR_APP_KEY",
                "YOUR_APP_SECRET");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the visible state is set here, so with a linked account the button keeps its layout
        // visibility.
        if (!accountManager.hasLinkedAccount()) {
            showLinkButton();
        }
    }

    private void showLinkButton() {
        linkButton.setVisibility(View.VISIBLE);
    }

    final void startDropboxLink() {
        // Request code 0 must match the check in onActivityResult.
        accountManager.startLink(this, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Bundle data = new Bundle();
        data.putInt("ACTION", 1);
        ResultReceiver receiver = getIntent().getParcelableExtra(
                "RESULT_RECEIVER");
        LogUtil.logInfo("Link to Dropbox failed or was cancelled.");
        // The cancel bundle has ACTION but no RESULT key.
        receiver.send(Activity.RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION", 1);
            ResultReceiver receiver = getIntent().getParcelableExtra(
                    "RESULT_RECEIVER");
            if (resultCode == Activity.RESULT_OK) {
                LogUtil.logInfo("linked");
                // 12 is the id SyncStateNames describes as LINKED_SYNC_AGAIN.
                bundle.putInt("RESULT", 12);
                receiver.send(Activity.RESULT_OK, bundle);
                finish();
            } else {
                LogUtil.logInfo("Link to Dropbox failed or was cancelled.");
                receiver.send(Activity.RESULT_CANCELED, bundle);
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
