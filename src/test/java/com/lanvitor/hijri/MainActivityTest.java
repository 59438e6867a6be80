/*
 * Drives MainActivity through the toolbar date, the footer ad and upgrade item under free and
 * premium states, the drawer's store links, back handling and the other-apps list. Every test gets
 * a fresh activity from start(), which drains the main looper so that posted work, such as the ad
 * view's no-fill answer, has run before anything is checked. Outgoing links are read back from the
 * intents the shadow activity records, and nothing is actually launched.
 */
package com.lanvitor.hijri;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lanvitor.hijri.conversion.calendar.HijriCalendar;
import com.lanvitor.lib.adutils.PremiumUtil;
import com.lanvitor.lib.adutils.UpgradePremiumWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/** Jobs 1, 8, 9 and 10: the main screen, premium and ads, the drawer and the other apps. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Draining the looper lets the posted ad answer arrive, so a free user's footer is already
        // hidden when a test begins.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static boolean upgradeShown(MainActivity activity) {
        // The looper is drained first so that any posted menu rebuild has run before the item's
        // visibility is read.
        shadowOf(getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.menu_upgrade).isVisible();
    }

    /** Runs the drawer's close animation, which Robolectric does not draw. */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms give one second of clock. Each computeScroll call moves the drawer
        // on, because with nothing drawn no other code calls it.
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void mainScreenShowsTodaysHijriDateCalendarAndDrawerToggle() {
        MainActivity activity = start();
        // The toolbar is expected to show exactly the summary for today with the stored
        // correction.
        assertEquals(HijriCalendar.getSummaryDay(Calendar.getInstance(), activity),
                activity.getToolbarDescription().getText().toString());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The title is expected to be empty, with the date shown in the separate description view
        // instead.
        assertEquals("", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.hijriFragment));
        assertNotNull(activity.findViewById(R.id.monthPager));
        assertNotNull(activity.findViewById(R.id.adViewMain));
    }

    @Test
    public void freeUserGetsAdRequestWhoseFailureHidesFooterAndLoadShowsIt() {
        MainActivity activity = start();
        AdView footer = (AdView) activity.findViewById(R.id.adViewMain);
        // The footer is already hidden here because the no-fill answer arrived during start.
        assertEquals(View.GONE, footer.getVisibility());
        // Calling onAdLoaded directly stands for a successful fill, which should make the footer
        // visible again.
        footer.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertTrue(upgradeShown(activity));
    }

    @Test
    public void premiumUserGetsNoAdRequestAndNoUpgradeItem() {
        // The flag is stored before the activity is built, so the activity sees a premium user
        // from onCreate on. Robolectric resets preferences between tests, so the flag does not
        // reach other tests.
        PremiumUtil.setPremium(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = start();
        AdView footer = (AdView) activity.findViewById(R.id.adViewMain);
        // A null listener shows that the activity never attached one, and this test takes that to
        // mean that no load was asked for.
        assertNull(footer.getAdListener());
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertFalse(upgradeShown(activity));
    }

    @Test
    public void upgradeBuysNothingUntilAPurchaseResultArrives() {
        MainActivity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_upgrade));
        // A RESULT_OK with no data must not count as a purchase on its own: premium status is
        // whatever PremiumUtil reports.
        activity.onActivityResult(UpgradePremiumWrapper.REQUEST_CODE_PURCHASE,
                Activity.RESULT_OK, null);
        assertFalse(PremiumUtil.isPremium(activity));
        assertTrue(upgradeShown(activity));

        PremiumUtil.setPremium(activity, true);
        // The footer is forced visible so that the next check proves the purchase result hid it,
        // and not the earlier no-fill answer.
        activity.findViewById(R.id.adViewMain).setVisibility(View.VISIBLE);
        activity.onActivityResult(UpgradePremiumWrapper.REQUEST_CODE_PURCHASE,
                Activity.RESULT_OK, null);
        assertEquals(View.GONE, activity.findViewById(R.id.adViewMain).getVisibility());
        assertFalse(upgradeShown(activity));
    }

    @Test
    public void drawerItemsOpenTheirStorePagesAndCloseTheDrawer() {
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // These are parallel arrays: drawer item i must open the store page of apps[i].
        int[] items = {R.id.nav_prayer, R.id.nav_quran, R.id.nav_hijri_kalendar, R.id.nav_dua};
        String[] apps = {"prayertime", "quran", "islamicquotes", "dailyduas"};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation makes the drawer count as open at once, so the click
            // happens in that state.
            drawer.openDrawer(GravityCompat.START, false);
            activity.navigationView.getMenu().performIdentifierAction(items[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.lanvitor." + apps[i], intent.getDataString());
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        MainActivity activity = start();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back press should only close it and leave the activity
        // running.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherAppsListsTheMakersAppsButThisOneAndOpensThem() {
        MainActivity activity = start();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_other_apps, 0);
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.other_apps_listview);
        // Four rows are expected, and none of them is this app's own entry.
        assertEquals(4, list.getAdapter().getCount());
        String[] names = {"Prayer Times", "Quran", "Daily Duas", "Zakat Calculator"};
        for (int i = 0; i < names.length; i++) {
            // A null convertView makes AppsListAdapter inflate a new row for each position.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.app_name)).getText());
        }

        // Position 1 is Quran. While it is not installed, the click should open its store page.
        list.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.lanvitor.quran",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Registering a launcher activity for the Quran package makes the package manager report
        // the app as installed, so the same click should now start that component instead of the
        // store page.
        ComponentName quran = new ComponentName("com.lanvitor.quran", "com.lanvitor.quran.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(quran);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(quran, launcher);
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(quran, started.getComponent());

        // Back should remove the other-apps screen and bring the month pager back.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.other_apps_listview));
        assertNotNull(activity.findViewById(R.id.monthPager));
    }
}
