/*
 * Exercises the calendar fragment inside a real MainActivity. This covers the 25-page month pager
 * centred on page 12, its reversed order and Arabic-digit year list under Arabic, and the go-to
 * dialogs for a special day and for a picked date. It also covers the share and rate intents and
 * the settings dialog that stores the correction. Setup keeps the ActivityController so that one
 * test can recreate the activity. The helpers drain the main looper because dialogs and pager
 * updates are posted. Pages are inspected through the adapter's fragments and titles.
 */
package com.lanvitor.hijri.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvitor.hijri.MainActivity;
import com.lanvitor.hijri.R;
import com.lanvitor.hijri.conversion.calendar.HijriCalendar;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Jobs 2 to 7: the month pages, Arabic, go to a special day or a date, share, rate, settings. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * The controller is kept so that the settings test can recreate the activity and fetch it
     * again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private CalendarFragment fragment;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        fragment = (CalendarFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.hijriFragment);
    }

    /**
     * Returns the dialog fragment shown under the tag, or null if the menu item showed nothing
     * under it.
     */
    private DialogFragment click(int menuItem, String dialogTag) {
        shadowOf(activity).clickMenuItem(menuItem);
        shadowOf(getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
    }

    private Calendar pageMonth(int position) {
        Calendar month = Calendar.getInstance();
        // instantiateItem returns the page's fragment and creates it if needed. Its "milis"
        // argument holds the page date as epoch milliseconds.
        month.setTimeInMillis(((MonthFragment) fragment.mPager.getAdapter()
                .instantiateItem(fragment.mPager, position)).getArguments().getLong("milis"));
        return month;
    }

    private String title(int position) {
        // This reads the adapter's title, not the text the tab strip shows.
        return fragment.mPager.getAdapter().getPageTitle(position).toString();
    }

    private String toolbar() {
        return activity.getToolbarDescription().getText().toString();
    }

    private static String monthYear(Date date) {
        // Same pattern and locale as the Gregorian part of each page title.
        return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
    }

    @Test
    public void opensOnTheCurrentMonthWithTodaySelected() {
        // The pager has 25 pages: 12 months before the current one, the current month and 12 after
        // it.
        assertEquals(25, fragment.mPager.getAdapter().getCount());
        assertEquals(12, fragment.mPager.getCurrentItem());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH), pageMonth(12).get(Calendar.MONTH));
        today.add(Calendar.MONTH, -1);
        // In left-to-right order, the page just before the middle holds the previous month.
        assertEquals(today.get(Calendar.MONTH), pageMonth(11).get(Calendar.MONTH));

        assertTrue(title(12).startsWith(monthYear(new Date()) + " / "));
        String hijriMonth = HijriCalendar.createInstance(Calendar.getInstance(), activity)
                .getHijriMonthName();
        assertTrue(title(12).contains(hijriMonth));

        // Page 12 is the current page, so its fragment already has a view.
        CalendarPickerView month = (CalendarPickerView) ((MonthFragment) fragment.mPager
                .getAdapter().instantiateItem(fragment.mPager, 12)).getView()
                .findViewById(R.id.calendar_view);
        assertEquals(monthYear(new Date()), monthYear(month.getSelectedDate()));
        assertEquals(new SimpleDateFormat("d").format(new Date()),
                new SimpleDateFormat("d").format(month.getSelectedDate()));

        // This is a second MonthFragment class in the app package, and it should also select
        // today.
        com.lanvitor.hijri.MonthFragment older = com.lanvitor.hijri.MonthFragment
                .getInstance(new Date());
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(older, null).commitNow();
        month = (CalendarPickerView) older.getView().findViewById(R.id.calendar_view);
        assertEquals(new SimpleDateFormat("d MMMM yyyy").format(new Date()),
                new SimpleDateFormat("d MMMM yyyy").format(month.getSelectedDate()));
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicRunsThePagesTheOtherWayAndShowsArabicYearDigits() {
        // Under Arabic the middle page is still today's month, but the order is reversed, so page
        // 11 holds the next month.
        assertEquals(12, fragment.mPager.getCurrentItem());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH), pageMonth(12).get(Calendar.MONTH));
        today.add(Calendar.MONTH, 1);
        assertEquals(today.get(Calendar.MONTH), pageMonth(11).get(Calendar.MONTH));

        DialogFragment dialog = click(R.id.menu_go_year, "TAG_SHOW_GOTO_DIALOG");
        Spinner years = (Spinner) dialog.getView().findViewById(R.id.spinnerHijriYear);
        // The second entry of the year list is expected to be the current Hijri year.
        TextView year = (TextView) years.getAdapter().getView(1, null, years);
        String digits = String.valueOf(HijriCalendar.createInstance(Calendar.getInstance(),
                activity).getHijriYear());
        StringBuilder arabic = new StringBuilder();
        // Each ASCII digit maps to the Arabic-Indic digit at the same offset from U+0660, for
        // example '1' to U+0661.
        for (char digit : digits.toCharArray()) arabic.append((char) (digit - '0' + '\u0660'));
        assertEquals(arabic.toString(), year.getText().toString());
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, year.getGravity());
    }

    @Test
    public void goToSpecialDayRebuildsThePagerAroundItAndCancelChangesNothing() {
        // The adapter is captured so the test can show that a cancel leaves the same adapter in
        // place.
        PagerAdapter adapter = fragment.mPager.getAdapter();
        DialogFragment dialog = click(R.id.menu_go_year, "TAG_SHOW_GOTO_DIALOG");
        ((Spinner) dialog.getView().findViewById(R.id.spinnerSpecialDays)).setSelection(4);
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // A cancelled dialog must not rebuild the pager.
        assertSame(adapter, fragment.mPager.getAdapter());

        dialog = click(R.id.menu_go_year, "TAG_SHOW_GOTO_DIALOG");
        ((Spinner) dialog.getView().findViewById(R.id.spinnerSpecialDays)).setSelection(4);
        Spinner years = (Spinner) dialog.getView().findViewById(R.id.spinnerHijriYear);
        years.setSelection(0);
        // The year is read back from the spinner, so the test works whatever list of years is
        // offered.
        int year = (Integer) years.getSelectedItem();
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        // The toolbar check shows that special-day entry 4 stands for 1 Ramadan.
        assertEquals("1 Ramadan " + year, toolbar());
        Calendar ramadan = HijriCalendar.getGregoryFromHijri(1, 9, year, activity);
        // After the jump, the pager is rebuilt with the chosen day's month on the middle page.
        assertEquals(12, fragment.mPager.getCurrentItem());
        assertEquals(monthYear(ramadan.getTime()), monthYear(pageMonth(12).getTime()));
    }

    @Test
    public void goToDateRebuildsThePagerAroundThePickedDate() {
        shadowOf(activity).clickMenuItem(R.id.menu_go_date);
        // The menu item shows a platform DatePickerDialog, found as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, Calendar.MARCH, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // With no correction, 1 March 2025 is 1 Ramadan 1446, matching HijriCalendarTest.
        assertEquals("1 Ramadan 1446", toolbar());
        assertEquals(12, fragment.mPager.getCurrentItem());
        // Ramadan has 30 days, so 31 March is 1 Shawwal and the title spans both months.
        assertEquals("March 2025 / Ramadan - Shawwal 1446", title(12));
    }

    @Test
    public void shareSendsTheMessageAndRateOpensTheStorePage() {
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(HijriCalendar.SHARED_MESSAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.menu_rate_app);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.lanvitor.hijri", rate.getDataString());
    }

    @Test
    public void settingsStoreTheCorrectionOnlyOnOkAndThePagesRedrawWithIt() {
        // The month is Calendar's 0-based constant. With no correction, 1 October 2027 is the last
        // day of Rabi' al-Thani.
        fragment.updateCalendar(2027, Calendar.OCTOBER, 15);
        assertEquals("October 2027 / Rabi' al-Thani - Jumada al-Awwal 1449", title(12));

        DialogFragment dialog = click(R.id.menu_setting, "TAG_SHOW_SETTING_DIALOG");
        ((Spinner) dialog.getView().findViewById(R.id.spinnerAdjustDays)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        // Dismissing without OK must store nothing.
        dialog.dismiss();
        shadowOf(getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .contains("manual_correction"));

        dialog = click(R.id.menu_setting, "TAG_SHOW_SETTING_DIALOG");
        ((Spinner) dialog.getView().findViewById(R.id.spinnerAdjustDays)).setSelection(2);
        shadowOf(getMainLooper()).idle();
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        // The stored value shows that spinner entry 2 stands for one day.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity)
                .getInt("manual_correction", 0));
        // In the strip, child 1 is the current page's title, between the previous and next titles.
        TextView strip = (TextView) fragment.pagerTabStrip.getChildAt(1);
        // With one day added, 1 October becomes 1 Jumada al-Awwal and 31 October becomes 1 Jumada
        // al-Thani.
        assertEquals("October 2027 / Jumada al-Awwal - Jumada al-Thani 1449", strip.getText());

        fragment.updateCalendar(2027, Calendar.OCTOBER, 15);
        // Without the correction this day would read 14 Jumada al-Awwal.
        assertEquals("15 Jumada al-Awwal 1449", toolbar());

        click(R.id.menu_setting, "TAG_SHOW_SETTING_DIALOG");
        // The settings dialog is left open across the recreation, so the fragment manager restores
        // it.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        activity = controller.get();
        // The old references belong to the destroyed activity, so they are fetched again.
        fragment = (CalendarFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.hijriFragment);
        fragment.updateCalendar(2027, Calendar.OCTOBER, 15);
        dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TAG_SHOW_SETTING_DIALOG");
        ((Spinner) dialog.getView().findViewById(R.id.spinnerAdjustDays)).setSelection(1);
        shadowOf(getMainLooper()).idle();
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(getMainLooper()).idle();
        strip = (TextView) fragment.pagerTabStrip.getChildAt(1);
        // This shows that the restored dialog still updates the new fragment's pager.
        assertEquals("October 2027 / Rabi' al-Thani - Jumada al-Awwal 1449", strip.getText());
    }
}
