// Stand-in for Fabric's io.fabric.sdk.android.Fabric (crash reporting SDK, not served by any
// registry): starts nothing and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final String TAG = "Fabric";

    public static void with(Context context, Kit... kits) {
        Log.i(TAG, kits.length + " kit(s) given; crash reporting is a stand-in, nothing is sent");
    }
}
