/*
 * Calls AnalyticsService's binder by raw transaction codes, as a remote client would, and reads
 * back what got logged under the tag "Analytics". Each logged hit is a tracking id followed by its
 * parameter map, so the tests compare whole lines.
 */
package com.fenvovo.authenticatorplus.sync.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

    /**
     * Only the tail after the opening brace, so the tests prefix it with the tracking id and "{".
     */
    private static final String UPGRADE = "&ea=Upgrade button clicked, &ec=Upgrade, &el=Upgrade, &ev=1, &t=event}";

    /** Calls the bound service's binder as the authenticator app does; returns the logged hits. */
    private List<String> call(int code, int appVersion, String... texts) throws Exception {
        IBinder binder = Robolectric.buildService(AnalyticsService.class).create().get().onBind(new Intent());
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.fenvovo.authenticatorplus.sync.analytics.IAnalytics");
        // The app version goes first, then the strings in order, the layout the binder reads.
        data.writeInt(appVersion);
        for (String text : texts) {
            data.writeString(text);
        }
        binder.transact(code, data, reply, 0);
        reply.readException();
        List<String> hits = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            hits.add(item.msg);
        }
        // Clearing the log keeps each call's list to its own hits.
        ShadowLog.clear();
        return hits;
    }

    @Test
    public void trackScreenSendsTheScreenViewToTheTrackerOfTheVersion() throws Exception {
        // Version 1 logs to the tracker ending -1 and version 0 to the one ending -2, and the
        // screen "Upgrade to Pro" also brings the upgrade event.
        assertEquals(List.of("UA-00000000-1 {&an=Authenticator Plus, &av=Plus 2.0, &cd=Accounts, &t=appview}"),
                call(1, 1, "Accounts", "Plus 2.0"));
        assertEquals(List.of("UA-00000000-2 {&an=Authenticator Plus, &av=Plus 2.0, &cd=Upgrade to Pro, &t=appview}",
                "UA-00000000-2 {" + UPGRADE), call(1, 0, "Upgrade to Pro", "Plus 2.0"));
    }

    @Test
    public void trackEventSendsTheHitForTheKey() throws Exception {
        assertEquals(List.of("UA-00000000-1 {&exd=backup_done, &exf=1, &t=exception}"),
                call(2, 1, "backup_done"));
    }

    @Test
    public void trackReferralSendsTheParsedParametersThenTheUpgradeEvent() throws Exception {
        assertEquals(List.of("UA-00000000-1 {&t=appview, utm_medium=mail, utm_source=news}",
                "UA-00000000-1 {" + UPGRADE), call(3, 1, "utm_source=news&utm_medium=mail"));
    }

    @Test
    public void referralWithoutSourceGetsTheDummySource() throws Exception {
        // Version 2 also uses the -2 tracker; with no utm_source, &cs=Referred_dummy is added,
        // even for an empty referral, and only the first hit is checked.
        assertEquals("UA-00000000-2 {&cs=Referred_dummy, &t=appview, a=b=c}", call(3, 2, "a=b=c").get(0));
        assertEquals("UA-00000000-2 {&cs=Referred_dummy, &t=appview}", call(3, 2, "").get(0));
    }
}
