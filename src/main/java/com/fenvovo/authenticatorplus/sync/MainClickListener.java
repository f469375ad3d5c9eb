/*
 * Click handler for MainActivity: opens the authenticator login when the authenticator is
 * installed, otherwise opens an upgrade page whose message depends on whether this is a Play Store
 * build. The activity is finished in both cases.
 */
package com.fenvovo.authenticatorplus.sync;

import android.view.View;

import com.fenvovo.authenticatorplus.AppStoreHelper;

class MainClickListener implements View.OnClickListener {

    final MainActivity act;

    MainClickListener(MainActivity act) {
        this.act = act;
    }

    @Override
    public void onClick(View v) {
        if (act.isAuthenticatorInstalled()) {
            act.openAuthenticatorLogin();
        } else {

            AppStoreHelper.openUpgradePage(act, AppStoreHelper.isPlayStoreBuild(act.getApplicationContext()) ? R.string.sync_app_not_installed_google : R.string.sync_app_not_installed_amazon, "com.fenvovo.authenticatorplus", "Sync Plugin");
        }
        act.finish();
    }

}
