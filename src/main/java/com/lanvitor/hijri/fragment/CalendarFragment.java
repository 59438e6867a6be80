/*
 * Hosts a pager of 25 month pages centred on one date, plus the options menu that moves that
 * centre. onCreateView builds the list around today, and updateCalendar rebuilds it around any
 * chosen date by installing a new adapter. updateCalendar is reached from the date picker through
 * onDateSet and from GoToDialog. In Arabic locales the list runs from the latest month to the
 * earliest. MainActivity's toolbar description shows a summary of the centred day. runningActivity
 * is set in onActivityCreated, so updateCalendar depends on that call having happened.
 */
package com.lanvitor.hijri.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvitor.hijri.MainActivity;
import com.lanvitor.hijri.R;
import com.lanvitor.hijri.adapter.MonthPagerAdapter;
import com.lanvitor.hijri.conversion.calendar.HijriCalendar;
import com.lanvitor.hijri.dialog.GoToDialog;
import com.lanvitor.hijri.dialog.SettingDialog;
import com.lanvitor.lib.adutils.PremiumUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Pages run from -MONTH_NUMBER to +MONTH_NUMBER months, 25 in all.
     */
    private final int MONTH_NUMBER = 12;

    @Bind(R.id.monthPager)
    ViewPager mPager;
    @Bind(R.id.pagerTabStrip)
    PagerTabStrip pagerTabStrip;

    /**
     * Replaced on every updateCalendar; SettingDialog gets whichever adapter is current when it
     * opens.
     */
    private MonthPagerAdapter mFragmentAdapter;
    private MainActivity runningActivity;

    /**
     * Set in onCreateView and read in onActivityCreated, which the framework calls after it.
     */
    private Calendar today;
    private boolean rtlMode;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.month_pager, container, false);
        ButterKnife.bind(this, v);

        setHasOptionsMenu(true);
        List<Date> months = new ArrayList<>();
        today = Calendar.getInstance();

        // Only the language code "ar" reverses the order; every other locale uses the forward
        // order.
        rtlMode = getResources().getConfiguration().locale.getLanguage().contentEquals("ar");
        if (rtlMode) {
            // In this order index 0 is twelve months ahead, index 12 is the current month and
            // index 24 is twelve months back.
            for (int i = MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar calendar = Calendar.getInstance();
                // Adding months keeps the day of month where possible and clamps it otherwise,
                // e.g. 31 March minus one month lands on the last day of February.
                calendar.add(Calendar.MONTH, i);
                months.add(calendar.getTime());
            }
        } else {
            for (int i = -MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, i);
                months.add(calendar.getTime());
            }
        }

        mFragmentAdapter = new MonthPagerAdapter(getActivity(), months, today.getTime());
        mPager.setAdapter(mFragmentAdapter);
        // Index MONTH_NUMBER is the offset-0 month in both orders, so the pager opens on the
        // current month.
        mPager.setCurrentItem(MONTH_NUMBER);
        pagerTabStrip.setTabIndicatorColor(Color.WHITE);
        pagerTabStrip.setTextColor(Color.WHITE);
        mFragmentAdapter.notifyDataSetChanged();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);

        // remove the in app purchase if user already purchase it
        MenuItem removeAdsMenuItem = menu.findItem(R.id.menu_upgrade);
        // The upgrade item is hidden only for premium users and stays visible otherwise.
        if (PremiumUtil.isPremium(getActivity())) {
            removeAdsMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent sendIntent;
        switch (item.getItemId()) {
            case R.id.menu_go_year :
                DialogFragment gotoDialog = new GoToDialog();
                gotoDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_GOTO_DIALOG");
                break;
            case R.id.menu_go_date :
                Calendar c = Calendar.getInstance();
                // The picker always opens on today, not on the date the pager is currently centred
                // on.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
                        c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.menu_share :
                sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, HijriCalendar.SHARED_MESSAGE);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.menu_rate_app :
                Uri uri = Uri.parse("market://details?id=com.lanvitor.hijri");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
            case R.id.menu_setting :
                showSettingDialog();
                break;
            case R.id.menu_upgrade:
                ((MainActivity) getActivity()).getmUpgradePremiumWrapper()
                        .showUpgradeTransaction();
                break;
        }

        // True is returned for every item, including ids not handled above, so this fragment
        // consumes all menu selections.
        return true;
    }

    public void showSettingDialog() {
        // The current adapter is handed over so the dialog can refresh it directly on close.
        DialogFragment settingDialog = new SettingDialog(mFragmentAdapter);
        settingDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_SETTING_DIALOG");
    }

    @SuppressWarnings("deprecation")
    public void updateCalendar(int year, int monthOfYear, int dayOfMonth) {
        List<Date> months = new ArrayList<>();
        Calendar highlighted = Calendar.getInstance();
        // monthOfYear is zero-based as in Calendar. Only the date fields are set, so the time of
        // day stays at the current time.
        highlighted.set(year, monthOfYear, dayOfMonth);

        // runningActivity must already be set by onActivityCreated.
        runningActivity.getToolbarDescription().setText(
                HijriCalendar.getSummaryDay(highlighted, getActivity()));

        if (rtlMode) {
            for (int i = MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar calendar = Calendar.getInstance();
                // Each page starts from the chosen date before its offset is added, so the chosen
                // day of month is carried, clamped if needed, into every page.
                calendar.set(year, monthOfYear, dayOfMonth);
                calendar.add(Calendar.MONTH, i);
                months.add(calendar.getTime());
            }
        } else {
            for (int i = -MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                calendar.add(Calendar.MONTH, i);
                months.add(calendar.getTime());
            }
        }

        // A fresh adapter replaces the old one and the pager returns to index MONTH_NUMBER, which
        // now holds the chosen month.
        mFragmentAdapter = new MonthPagerAdapter(getActivity(), months, highlighted.getTime());
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(MONTH_NUMBER);
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateCalendar(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be MainActivity for this cast and for the toolbar calls made later.
        runningActivity = (MainActivity) getActivity();
        runningActivity.getToolbarDescription().setText(
                HijriCalendar.getSummaryDay(today, getActivity()));
    }

}
