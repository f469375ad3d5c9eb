/*
 * Stand-in for the Dropbox Sync SDK's sign-in screen: it links the account at once and answers
 * RESULT_OK. No Dropbox server is asked.
 */
package com.dropbox.sync.android;

import android.app.Activity;
import android.os.Bundle;

public class DbxSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbxAccountManager.prefs(this).edit().putBoolean(DbxAccountManager.LINKED, true).commit();
        setResult(RESULT_OK);
        finish();
    }
}
