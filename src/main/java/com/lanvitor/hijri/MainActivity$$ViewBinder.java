/*
 * Binds MainActivity's five view fields to their views by id for ButterKnife, and clears them
 * again on unbind.
 */
package com.lanvitor.hijri;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required: findRequiredView fails with the quoted field name if the id is absent
   * from the layout, and castView casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.toolbar_description, "field 'toolbarDescription'");
    target.toolbarDescription = finder.castView(view, R.id.toolbar_description, "field 'toolbarDescription'");
    view = finder.findRequiredView(source, R.id.adViewMain, "field 'footerAdview'");
    target.footerAdview = finder.castView(view, R.id.adViewMain, "field 'footerAdview'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.toolbarDescription = null;
    target.footerAdview = null;
  }
}
