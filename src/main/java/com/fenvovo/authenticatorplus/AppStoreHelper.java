/*
 * Sends the user to an app's listing in a store, choosing either the Google Play or the Amazon URL
 * pair. openUpgradePage shows a toast and picks the store with isPlayStoreBuild. It then passes
 * the chosen pair to openStoreWithReferrer when a referrer is given on a Play build, and to
 * openStore otherwise. Both open the store-app URI at index 0 first, and fall back to the web URL
 * at index 1 when startActivity throws ActivityNotFoundException.
 */
package com.fenvovo.authenticatorplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * This class is used to redirect to store to open the upgrade page.
 */
public class AppStoreHelper {
    public static final String[] marketUrls = { "market://details?id=",
            "http://play.google.com/store/apps/details?id=" };

    public static final String[] amazonUrls = { "amzn://apps/android/?s=",
            "http://www.amazon.com/gp/mas/dl/android?s=" };

    /**
     * An Amazon device counts as non-Play even when the installer check passes.
     */
    public static boolean isPlayStoreBuild(Context context) {
        return !Build.MANUFACTURER.equalsIgnoreCase("Amazon")
                && isInstalledFromPlayStore(context);
    }

    public static boolean isInstalledFromPlayStore(Context context) {
        String installerPackageName = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        // A missing installer is treated as a Play Store install
        return installerPackageName == null
                || (installerPackageName.equals("com.android.vending") || installerPackageName
                        .equals("com.google.android.feedback"));
    }

    public static void openUpgradePage(Activity activity, int messageId,
            String appId, String referrer) {
        Toast.makeText(activity.getApplicationContext(), messageId,
                Toast.LENGTH_LONG).show();
        String[] urls = isPlayStoreBuild(activity.getApplicationContext()) ? marketUrls
                : amazonUrls;
        // On Amazon builds the referrer is dropped, since only the Play path adds it.
        if (referrer != null
                && isPlayStoreBuild(activity.getApplicationContext())) {
            openStoreWithReferrer(activity, urls, appId, referrer);
        } else {
            openStore(activity, urls, appId);
        }
    }

    private static void openStoreWithReferrer(Activity activity, String[] urls,
            String appId, String referrer) {
        try {
            // With appId x and referrer r the URI ends in
            // ?id=x&referrer=utm_source%3Dr%26utm_medium%3Dr%26utm_campaign%3DUpgrade%2520to%2520pro,
            // with the referrer inserted without encoding.
            String url = urls[0] + appId;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url
                            + "&referrer=utm_source%3D"
                            + referrer
                            + "%26utm_medium%3D"
                            + referrer
                            + "%26utm_campaign%3DUpgrade%2520to%2520pro")));
        } catch (ActivityNotFoundException anfe) {
            String url = urls[1] + appId;
            // Each %% in the format is a literal percent sign, so this builds the same query as
            // the try branch, only on the web URL.
            url += String
                    .format("&referrer=utm_source%%3D%s%%26utm_medium%%3D%s%%26utm_campaign%%3DUpgrade%%2520to%%2520pro",
                            referrer, referrer);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));
        }
    }

    private static void openStore(Activity activity, String[] urls,
            String appId) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(urls[0] + appId)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(urls[1] + appId)));
        }
    }
}
