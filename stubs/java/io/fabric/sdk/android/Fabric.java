// Stand-in for Fabric, which is not served here. There is no crash-report service: it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    /**
     * Returns nothing, while the real Fabric.with starts the given kits and returns the Fabric
     * instance.
     */
    public static void with(Context context, Crashlytics... kits) {}
}
