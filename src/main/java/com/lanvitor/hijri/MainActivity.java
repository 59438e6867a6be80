/*
 * Hosts the app's screens in a navigation drawer with a toolbar and a footer ad. onCreate sets up
 * the premium-upgrade wrapper, the layout, crash reporting, the toolbar and the drawer, then loads
 * an ad only for non-premium users. Drawer items open store pages or swap in a list of other apps.
 * Purchase results come back through onActivityResult to the wrapper, and onPurchased hides the
 * ad. Fragments reach the toolbar subtitle through getToolbarDescription.
 */
package com.lanvitor.hijri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.lanvitor.hijri.fragment.ListOtherAppsFragment;
import com.lanvitor.lib.adutils.PremiumUtil;
import com.lanvitor.lib.adutils.UpgradePremiumWrapper;
import com.lanvitor.lib.adutils.listener.UpgradePremiumListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, UpgradePremiumListener {


    /**
     * Filled by ButterKnife.bind in onCreate; null before that and after unbind.
     */
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;
    @Bind(R.id.nav_view) NavigationView navigationView;
    @Bind(R.id.toolbar_description) TextView toolbarDescription;
    @Bind(R.id.adViewMain) AdView footerAdview;

    private UpgradePremiumWrapper mUpgradePremiumWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The wrapper gets this activity both as context and as the listener that receives
        // onPurchased.
        mUpgradePremiumWrapper = new UpgradePremiumWrapper(this, this);
        mUpgradePremiumWrapper.init();
        setContentView(R.layout.activity_main);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());

        setSupportActionBar(toolbar);
        setTitle("");

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // The options menu is rebuilt whenever the drawer opens or closes.
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        drawerLayout.addDrawerListener(toggle);
        // Matches the toolbar's drawer indicator to the drawer's current open state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colours.
        navigationView.setItemIconTintList(null);

        if (!PremiumUtil.isPremium(this))
            loadAdmobs();


    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        String uri = null;
        switch (item.getItemId()) {
            case R.id.nav_prayer:
                uri = "market://details?id=com.lanvitor.prayertime";
                break;
            case R.id.nav_quran:
                uri = "market://details?id=com.lanvitor.quran";
                break;
            case R.id.nav_hijri_kalendar:
                uri = "market://details?id=com.lanvitor.islamicquotes";
                break;
            case R.id.nav_dua:
                uri = "market://details?id=com.lanvitor.dailyduas";
                break;
            case R.id.nav_other_apps:
                // The other-apps list replaces the content frame and goes on the back stack, so
                // back returns to the previous content.
                getSupportFragmentManager().beginTransaction().addToBackStack(null)
                        .replace(R.id.content_frame, new ListOtherAppsFragment()).commit();
                break;
        }
        // Items without a store link leave uri null, so no store page opens.
        if (uri != null)
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));

        // The drawer closes after any item, and returning true marks the item as handled.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void loadAdmobs() {
        // Footer visibility follows the load result: hidden when loading fails, shown when an ad
        // arrives.
        footerAdview.loadAd(adTestDevice());
        footerAdview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("errorcodes", "" + errorCode);
                footerAdview.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                footerAdview.setVisibility(View.VISIBLE);
                Log.e("errorcodes", "onAdLoaded");
            }
        });
    }

    /**
     * Builds the footer's ad request, marking the emulator and the listed devices as test devices
     * so they receive test ads.
     */
    public static AdRequest adTestDevice() {
        return new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("CCC172F5A81DEEA8093B71279AA11158")
                .addTestDevice("38D13F5F9FFA3ED388F162F6AC2A92A5")
                .addTestDevice("CB16400AD49D563CD7AD28AF69D2DDBB")
                .build();
    }

    /**
     * Used by CalendarFragment to show the summary of the highlighted day.
     */
    public TextView getToolbarDescription() {
        return toolbarDescription;
    }



    public UpgradePremiumWrapper getmUpgradePremiumWrapper() {
        return mUpgradePremiumWrapper;
    }


    /**
     * Results of the purchase flow reach the upgrade wrapper through this method.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mUpgradePremiumWrapper != null) mUpgradePremiumWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPurchased() {
        // After a purchase the footer ad is hidden and the options menu is rebuilt.
        footerAdview.setVisibility(View.GONE);
        invalidateOptionsMenu();
    }
}
