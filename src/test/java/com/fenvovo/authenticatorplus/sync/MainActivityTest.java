/*
 * Checks MainActivity's text and button under Robolectric. Which store texts it shows depends on
 * the installer package and the device maker, unless the authenticator package is installed, in
 * which case it offers to launch it. Clicking the button either launches the authenticator or
 * shows a toast, opens a store page and finishes the screen.
 */
package com.fenvovo.authenticatorplus.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets tests register packages and activities that the package manager then
     * reports.
     */
    private final ShadowPackageManager packageManager = shadowOf(context.getPackageManager());

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * text and button may each be a string resource id, which is looked up, or the literal
     * expected text.
     */
    private void assertTexts(MainActivity activity, Object text, Object button) {
        assertEquals(text instanceof Integer ? context.getString((Integer) text) : text,
                ((TextView) activity.findViewById(R.id.sync_text)).getText().toString());
        assertEquals(button instanceof Integer ? context.getString((Integer) button) : button,
                ((TextView) activity.findViewById(R.id.sync_installbutton)).getText().toString());
    }

    /**
     * After this, the package manager reports the authenticator package as installed.
     */
    private void installAuthenticator() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.fenvovo.authenticatorplus";
        packageManager.installPackage(info);
    }

    /** Clicks the button and returns the store address that it opened. */
    private String clickToStore(int toast) {
        // Each call starts a new screen, so settings made earlier in the test, such as the
        // manufacturer, apply to it.
        MainActivity activity = start();
        activity.findViewById(R.id.sync_installbutton).performClick();
        assertEquals(context.getString(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        return store.getDataString();
    }

    @Test
    public void homeScreenShowsTheStoreOrLaunchTexts() {
        assertTexts(start(), R.string.sync_text_google, R.string.sync_button_google);

        // Changing the installer package switches the texts to the Amazon ones.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.amazon.venezia");
        assertTexts(start(), R.string.sync_text_amazon, R.string.sync_button_amazon);

        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        // With the Play installer back, the manufacturer "Amazon" alone is enough to pick the
        // Amazon texts.
        ShadowBuild.setManufacturer("Amazon");
        assertTexts(start(), R.string.sync_text_amazon, R.string.sync_button_amazon);

        installAuthenticator();
        // Once the package is installed, the launch texts win even though the manufacturer is
        // still Amazon.
        assertTexts(start(), "Access import option from Authenticator app", "Launch Authenticator");
    }

    @Test
    public void buttonLaunchesAuthenticatorWhenInstalledElseOpensTheStore() {
        // Spaces stay raw and the campaign value is encoded twice: %2520 decodes once to %20, so
        // full decoding gives "Upgrade to pro".
        assertEquals("market://details?id=com.fenvovo.authenticatorplus&referrer=utm_source%3DSync Plugin"
                + "%26utm_medium%3DSync Plugin%26utm_campaign%3DUpgrade%2520to%2520pro",
                clickToStore(R.string.sync_app_not_installed_google));

        installAuthenticator();
        MainActivity activity = start();
        activity.findViewById(R.id.sync_installbutton).performClick();
        assertEquals(new ComponentName("com.fenvovo.authenticatorplus",
                "com.fenvovo.authenticatorplus.LoginActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeLinksCarryTheReferrerOnlyOnPlayStoreBuildsAndFallBackToTheWeb() throws Exception {
        // Robolectric resets ShadowBuild between tests, so the manufacturer is set again here.
        ShadowBuild.setManufacturer("Amazon");
        // The Amazon store link carries no referrer.
        assertEquals("amzn://apps/android/?s=com.fenvovo.authenticatorplus",
                clickToStore(R.string.sync_app_not_installed_amazon));

        // No app handles the store links; a browser handles the web addresses.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that nothing resolves throws, so only the
        // http filter below lets a start succeed; the market and amzn links fail, and the expected
        // web addresses show the fallback.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        packageManager.addIntentFilterForActivity(browser, web);
        assertEquals("http://www.amazon.com/gp/mas/dl/android?s=com.fenvovo.authenticatorplus",
                clickToStore(R.string.sync_app_not_installed_amazon));

        // A non-Amazon maker gives the Play web address, which keeps the referrer.
        ShadowBuild.setManufacturer("Google");
        assertEquals("http://play.google.com/store/apps/details?id=com.fenvovo.authenticatorplus"
                + "&referrer=utm_source%3DSync Plugin%26utm_medium%3DSync Plugin"
                + "%26utm_campaign%3DUpgrade%2520to%2520pro",
                clickToStore(R.string.sync_app_not_installed_google));
    }
}
