// Stand-in for the maker's premium library (com.lanvitor.lib.adutils), which is not served here.
// There is no store: a user is premium only once setPremium has been called, which only tests do.
package com.lanvitor.lib.adutils;

import android.content.Context;

public class PremiumUtil {
    private static final String PREFERENCES = "premium";

    public static boolean isPremium(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getBoolean(PREFERENCES, false);
    }

    public static void setPremium(Context context, boolean premium) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFERENCES, premium).commit();
    }
}
