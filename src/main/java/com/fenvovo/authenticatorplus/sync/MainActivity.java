/*
 * Home screen that either points the user to a store to get the package
 * com.fenvovo.authenticatorplus or, once that package is installed, offers to launch it. onCreate
 * sets store-specific labels and the click listener. onResume rechecks installation each time the
 * screen comes back, so installing from the store changes the text on return.
 * openAuthenticatorLogin starts that app's LoginActivity by explicit class name.
 */
package com.fenvovo.authenticatorplus.sync;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.fenvovo.authenticatorplus.AppStoreHelper;

public class MainActivity extends Activity {

    private TextView statusText;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sync_activity_home);

        statusText = findViewById(R.id.sync_text);
        actionButton = findViewById(R.id.sync_installbutton);

        System.out.println(AppStoreHelper.isPlayStoreBuild(getApplicationContext()));
        // onResume sets both texts again in every case, so these labels only hold until the first
        // resume.
        if(!AppStoreHelper.isPlayStoreBuild(getApplicationContext()))
        {
            actionButton.setText(R.string.sync_button_amazon);
            statusText.setText(R.string.sync_text_amazon);
        }
        actionButton.setOnClickListener(new MainClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAuthenticatorInstalled()) {
            statusText.setText("Access import option from Authenticator app");
            actionButton.setText("Launch Authenticator");
        } else
        {
            statusText.setText(AppStoreHelper.isPlayStoreBuild(getApplicationContext())?R.string.sync_text_google:R.string.sync_text_amazon);
            actionButton.setText(AppStoreHelper.isPlayStoreBuild(getApplicationContext()) ?R.string.sync_button_google:R.string.sync_button_amazon);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    final boolean isAuthenticatorInstalled() {
        try {
            // The returned info is ignored; only whether NameNotFoundException is thrown decides
            // the result.
            getPackageManager().getPackageInfo("com.fenvovo.authenticatorplus",
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    final void openAuthenticatorLogin() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent carries no data, so the explicit package and class alone pick the activity.
        intent.setClassName("com.fenvovo.authenticatorplus",
                "com.fenvovo.authenticatorplus.LoginActivity");
        startActivity(intent);
    }
}
