/*
 * Stand-in for the Dropbox Sync SDK's account manager: a local folder stands for the linked
 * account's Dropbox, and the link state is kept in the app's shared preferences so that every
 * component sees it. Sign-in is DbxSignInActivity, a plain stand-in.
 */
package com.dropbox.sync.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;

public class DbxAccountManager {

    static final String PREFS = "dropbox_stand_in";
    static final String LINKED = "linked";

    private final Context context;

    private DbxAccountManager(Context context) {
        this.context = context;
    }

    /**
     * appKey and appSecret are ignored and each call makes a new manager; the SDK's manager uses
     * them to identify the app.
     */
    public static DbxAccountManager getInstance(Context context, String appKey, String appSecret) {
        return new DbxAccountManager(context);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean hasLinkedAccount() {
        return prefs(context).getBoolean(LINKED, false);
    }

    public DbxAccount getLinkedAccount() {
        return hasLinkedAccount() ? new DbxAccount(new File(context.getFilesDir(), "dropbox")) : null;
    }

    public void startLink(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DbxSignInActivity.class), requestCode);
    }
}
