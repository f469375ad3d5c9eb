/*
 * Click handler that asks the given LinkDropboxActivity to start linking a Dropbox account.
 */
package com.fenvovo.authenticatorplus.sync;

import android.view.View;

class LinkDropboxClickListener implements View.OnClickListener {

    final LinkDropboxActivity activity;

    LinkDropboxClickListener(LinkDropboxActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.startDropboxLink();
    }

}
