/*
 * Runs app-wide start-up once per process, before any activity is created. It stores the
 * application context for static access through getContext, starts Crashlytics through Fabric,
 * applies PRNGFixes and, on Android O and later, registers two notification channels. It then
 * starts a StatusListener and initialises AppPreference with the default shared preferences,
 * followed by HttpApi.
 */
package com.lorsarix.android;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.lorsarix.android.model.HttpApi;

import de.blinkt.openvpn.core.PRNGFixes;
import de.blinkt.openvpn.core.StatusListener;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {

    /**
     * Returns null until onCreate has assigned mContext.
     */
    public static Context getContext() {
        return mContext;
    }

    private static Context mContext;

    private StatusListener mStatus;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // disabled(false) keeps crash reporting switched on for every build.
        CrashlyticsCore core = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(core).build());

        PRNGFixes.apply();

        // Notification channels exist only from API 26; on older versions no channels are created
        // and the method's @TargetApi is not reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        }

        mStatus = new StatusListener();
        mStatus.init(getApplicationContext());


        // Assigns the same application context again.
        mContext = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        AppPreference.initialize(prefs);
        HttpApi.initialize();

    }
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        String name = getString(R.string.channel_name_background);
        // A notification posted with channel id "openvpn_bg" uses minimum importance and no
        // lights.
        NotificationChannel mChannel = new NotificationChannel("openvpn_bg", name,
                NotificationManager.IMPORTANCE_MIN);
        mChannel.setDescription(getString(R.string.channel_description_background));
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(mChannel);


        name = getString(R.string.channel_name_status);
        // A notification posted with channel id "openvpn_newstat" uses low importance and a blue
        // light.
        mChannel = new NotificationChannel("openvpn_newstat", name,
                NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription(getString(R.string.channel_description_status));
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(mChannel);
    }
}
