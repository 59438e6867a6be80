/*
 * Binds CalendarFragment's month pager and tab strip by id, casting each to its field type, and
 * clears both fields on unbind. findRequiredView fails with the given field description when an id
 * is missing from the inflated layout.
 */
package com.lanvitor.hijri.fragment;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanvitor.hijri.R;

public class CalendarFragment$$ViewBinder<T extends CalendarFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.monthPager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.monthPager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pagerTabStrip, "field 'pagerTabStrip'");
    target.pagerTabStrip = finder.castView(view, R.id.pagerTabStrip, "field 'pagerTabStrip'");
  }

  /**
   * Dropping the references keeps the fragment from holding views that belong to a destroyed
   * layout.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.pagerTabStrip = null;
  }
}
