package com.lorsarix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsarix.android.model.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import accountserver.AccountServer;

/**
 * Starts the program (no test): the account server stand-in on 127.0.0.1, the app's server setting pointed at
 * it, then the launcher activity the manifest declares, under Robolectric. It does the host's part (builds each
 * activity the app starts, binds the services it binds, lets time pass for delayed steps) and prints each screen
 * that opens with the texts it shows. It ends when no new screen has opened for 5 s (at most 60 s in all).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Robolectric creates the service an activity binds and hands its binder to the connection.
        System.setProperty("robolectric.bindRealServices", "true");
        AccountServer server = AccountServer.start(0);
        try {
            AppConstant.strServerHostURL = server.baseUrl();
            HttpApi.initialize();
            System.out.println("Account server stand-in at " + server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            long start = System.currentTimeMillis(), lastScreen = start;
            while (System.currentTimeMillis() - lastScreen < 5000 && System.currentTimeMillis() - start < 60000) {
                if (next != null) {
                    open(next);
                    lastScreen = System.currentTimeMillis();
                }
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                next = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("No new screen for 5 s: done.");
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("\n=== Screen: " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String kind = view instanceof EditText ? "EditText" : view instanceof Button ? "Button" : "TextView";
            String line = "  " + kind + " " + idName(view) + " text=\"" + tv.getText() + "\"";
            if (tv.getHint() != null) line += " hint=\"" + tv.getHint() + "\"";
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) return "(no id)";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "(id " + view.getId() + ")";
        }
    }
}
