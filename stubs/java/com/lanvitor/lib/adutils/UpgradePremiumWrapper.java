// Stand-in for the maker's premium library (com.lanvitor.lib.adutils), which is not served here.
// There is no store: showUpgradeTransaction buys nothing, and a result for the purchase request
// tells the listener only when the user is already premium.
package com.lanvitor.lib.adutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lanvitor.lib.adutils.listener.UpgradePremiumListener;

public class UpgradePremiumWrapper {
    public static final int REQUEST_CODE_PURCHASE = 10001;

    private final Activity activity;
    private final UpgradePremiumListener listener;

    public UpgradePremiumWrapper(Activity activity, UpgradePremiumListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init() {
        Log.i("UpgradePremiumWrapper", "no store here: purchases are unavailable");
    }

    public void showUpgradeTransaction() {
        Log.i("UpgradePremiumWrapper", "no store here: nothing is bought");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PURCHASE && resultCode == Activity.RESULT_OK
                && PremiumUtil.isPremium(activity)) {
            listener.onPurchased();
        }
    }
}
