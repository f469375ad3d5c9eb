/*
 * Sign-up button handler for the link screen: a click asks the system, through the held activity,
 * to view the Dropbox registration page.
 */
package com.fenvovo.authenticatorplus.sync;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SignupClickListener implements View.OnClickListener {

    final LinkDropboxActivity activity;

    SignupClickListener(LinkDropboxActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.dropbox.com/register")));
    }

}
