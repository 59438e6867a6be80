// Stand-in for the maker's premium library (com.lanvitor.lib.adutils), which is not served here.
package com.lanvitor.lib.adutils.listener;

public interface UpgradePremiumListener {
    void onPurchased();
}
