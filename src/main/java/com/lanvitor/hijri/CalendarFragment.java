/*
 * Shows a swipeable pager of 25 month pages, twelve before and twelve after a centre month, and
 * handles the action-bar menu. The pages start around today. updateCalendar rebuilds them around
 * another date; it is called by this fragment's date picker callback and by the go-to dialog. Each
 * rebuild makes a new MonthPagerAdapter and sets the toolbar summary through MainActivity. For
 * Arabic locales the page list is built in reverse so the pager runs right to left, and the centre
 * page stays at index 12 either way.
 */
package com.lanvitor.hijri;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.lanvitor.hijri.adapter.MonthPagerAdapter;
import com.lanvitor.hijri.conversion.calendar.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment extends Fragment implements DatePickerDialog.OnDateSetListener{

    /**
     * Set in onCreateView and read by onActivityCreated for the first toolbar summary, so
     * onCreateView must run first.
     */
    private Calendar today;
    private MainActivity runningActivity;
    /**
     * Months on each side of the centre page: the list holds 2 * 12 + 1 = 25 entries and the
     * centre sits at index 12.
     */
    private final int MONTH_NUMBER = 12;
    private MonthPagerAdapter mFragmentAdapter;
    /**
     * Decided once in onCreateView and reused by updateCalendar, so rebuilt lists keep the same
     * order.
     */
    private boolean rtlMode;
    private Bundle savedInstance;
    private ViewPager mPager;

    public CalendarFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        savedInstance = savedInstanceState;
        View v = inflater.inflate(R.layout.calendar_layout, container, false);

        List<Date> months = new ArrayList<>();

        today = Calendar.getInstance();
        Calendar calendar = null;
        rtlMode = false;

        // Arabic locales get the months newest first, so page 0 is twelve months ahead and swiping
        // reads right to left.
        if(getResources().getConfiguration().locale.getLanguage().contentEquals("ar")) {
            rtlMode = true;
            for (int i = MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                // A fresh instance per month keeps each offset relative to now instead of piling
                // up on one calendar.
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, i);
                months.add(calendar.getTime());
            }
        } else {
            for (int i = -MONTH_NUMBER; i <= MONTH_NUMBER; i++) {
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, i);
                months.add(calendar.getTime());
            }
        }

        mFragmentAdapter = new MonthPagerAdapter(getActivity(), months, today.getTime());
        mPager = (ViewPager) v.findViewById(R.id.pager);
        mPager.setAdapter(mFragmentAdapter);

        // Offset 0 is at index 12 in both orders: counting i from 12 down to -12, the thirteenth
        // entry is i = 0, and the same holds counting up from -12.
        mPager.setCurrentItem(MONTH_NUMBER);
        mFragmentAdapter.notifyDataSetChanged();

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()){
            case R.id.action_choose_day:
                DialogFragment gotoDialog = new GoToDialog();
                gotoDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_GOTO_DIALOG");
                break;
            case R.id.action_choose_date:
                Calendar c = Calendar.getInstance();

                // The picker opens on the current date, and its result comes back to onDateSet on
                // this fragment.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.menu_item_share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, HijriCalendar.SHARED_MESSAGE);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.menu_rate:
                Uri uri = Uri.parse("market://details?id=com.lanvitor.hijri");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
        // Every item, known or not, is reported as handled.
        return true;
    }

    public void showSettingDialog(){
        // The current adapter is handed over so the dialog can refresh the pages once a correction
        // is saved.
        DialogFragment settingDialog = new SettingDialog(mFragmentAdapter);
        settingDialog.show(getActivity().getSupportFragmentManager(), "TAG_SHOW_SETTING_DIALOG");
    }

    /**
     * Rebuilds the pager around the given date, with monthOfYear zero-based as in Calendar. It
     * reads runningActivity, so it must run after onActivityCreated.
     */
    public void updateCalendar(int year, int monthOfYear, int dayOfMonth){
        List<Date> months = new ArrayList<>();
        Calendar highlighted = Calendar.getInstance();
        // Only year, month and day are set, so the current time of day is kept.
        highlighted.set(year, monthOfYear, dayOfMonth);

        runningActivity.getToolbarDescription().setText(HijriCalendar.getSummaryDay(highlighted, getActivity()));

        if(rtlMode) {
            for (int i = MONTH_NUMBER; i >= -MONTH_NUMBER; i--) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                // Calendar.add clamps the day when the target month is shorter; for example, day
                // 31 plus one month lands on the last day of a 30-day month, so each entry still
                // falls in the intended month.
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

        // A new adapter carrying the new highlighted date replaces the old one, and the pager goes
        // back to the centre page.
        mFragmentAdapter = new MonthPagerAdapter(getActivity(), months, highlighted.getTime());
        mPager.setAdapter(mFragmentAdapter);

        mPager.setCurrentItem(MONTH_NUMBER);
        mFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        updateCalendar(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the host is MainActivity; the cast fails for any other activity.
        runningActivity = (MainActivity)getActivity();
        runningActivity.getToolbarDescription().setText(HijriCalendar.getSummaryDay(today, getActivity()));
    }
}
