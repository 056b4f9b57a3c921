/*
 * Drives the app end to end against AppTestBase's local account server. Most tests first sign a
 * new user in through the splash, sign-in and splash screens. They then check the three tabs, the
 * two-press exit, the grouped server list and its saved pick, and connecting through an
 * OpenVPNService the test builds. They also check that a destroyed main screen stops following VPN
 * state, the notification's tap target and which servers the start keeps. VpnStatus holds its
 * state statically, so it is reset to not connected before every test.
 */
package com.lorsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorsarix.android.model.NotificationModel;
import com.lorsarix.android.model.server.ServerResult;
import com.lorsarix.android.ui.activity.LoginActivity;
import com.lorsarix.android.ui.activity.MainActivity;
import com.lorsarix.android.ui.activity.ServerActivity;
import com.lorsarix.android.ui.activity.SplashActivity;
import com.lorsarix.android.ui.fragment.BuyFragment;
import com.lorsarix.android.ui.fragment.ConnectFragment;
import com.lorsarix.android.ui.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

public class MainScreenTest extends AppTestBase {

    @Before
    public void resetVpn() {
        // Without this reset, a state set by one test, such as the CONNECTED pushed after a screen
        // is destroyed, would still be current in the next.
        VpnStatus.updateStateString("NOPROCESS", "No process running", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    /** A new user signs in from the first start: splash, sign-in, splash again, main screen. */
    private MainActivity signIn() throws Exception {
        // AppTestBase starts a new server for each test, so the user is added every time.
        server.addUser("ann@example.com", "secret1", "Ann", "Lee", "US");
        startApp();
        LoginActivity login = nextActivity(LoginActivity.class);
        type(login, R.id.edt_email, "ann@example.com");
        type(login, R.id.edt_password, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // After a successful sign-in the app shows the splash screen again before the main screen;
        // any other screen starting in between makes nextActivity fail.
        nextActivity(SplashActivity.class);
        return nextActivity(MainActivity.class);
    }

    /**
     * Runs only the work already due on the main looper, without moving its clock forward as
     * waitUntil's idleFor does.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks one tab: its fragment fills main_content and its icon shows the given selected
     * drawable. Exactly one of the three icons may show any selected drawable. Only this tab's
     * label is white; the other two are text_blue.
     */
    private static void assertTab(MainActivity main, Class<?> fragment, int img, int drawable, int txt) {
        idle();
        assertTrue(fragment.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_content)));
        int selected = 0;
        for (int id : new int[] {R.id.img_connect, R.id.img_buy, R.id.img_my}) {
            int res = shadowOf(((ImageView) main.findViewById(id)).getBackground()).getCreatedFromResId();
            if (id == img) assertEquals(drawable, res);
            if (res == R.drawable.ic_main_link_select || res == R.drawable.ic_main_buy_select
                    || res == R.drawable.ic_main_my_select) selected++;
        }
        assertEquals(1, selected);
        for (int id : new int[] {R.id.txt_connect, R.id.txt_buy, R.id.txt_my}) {
            int colour = main.getResources().getColor(id == txt ? R.color.white : R.color.text_blue);
            assertEquals(colour, ((TextView) main.findViewById(id)).getCurrentTextColor());
        }
    }

    @Test
    public void mainScreenOpensOnConnectTabAndTabsSwitch() throws Exception {
        MainActivity main = signIn();
        assertTab(main, ConnectFragment.class, R.id.img_connect, R.drawable.ic_main_link_select, R.id.txt_connect);
        main.findViewById(R.id.layout_buy).performClick();
        assertTab(main, BuyFragment.class, R.id.img_buy, R.drawable.ic_main_buy_select, R.id.txt_buy);
        main.findViewById(R.id.layout_my).performClick();
        assertTab(main, MyFragment.class, R.id.img_my, R.drawable.ic_main_my_select, R.id.txt_my);
        main.findViewById(R.id.layout_connect).performClick();
        assertTab(main, ConnectFragment.class, R.id.img_connect, R.drawable.ic_main_link_select, R.id.txt_connect);
    }

    @Test
    public void backOnceShowsHintTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity main = signIn();
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_alert_on_back_pressed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moves the main looper's clock 2.1 s forward, just past the two-second window opened by
        // the first press.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        main.onBackPressed();   // after the 2 s window: the hint again, still open
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // No time has passed since the previous press, so this second press falls within the
        // window and finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Texts of the server screen's rows: country names on headers, server names on server rows. */
    private static List<String> rows(ServerActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(screen, i).findViewById(R.id.txt_country)).getText().toString());
        }
        return texts;
    }

    private static View row(ServerActivity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // Passing no view to reuse asks the adapter for a fresh row. Clicks on such a row reach
        // only listeners the adapter sets on the row view itself, never the ListView's item click
        // listener, because the row is not in the list.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void serverScreenGroupsByCountryOpensClosesAndSavesPick() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.layout_server).performClick();
        ServerActivity screen = nextActivity(ServerActivity.class);
        String us1 = AppGlobals.mServerDataList.get(0).name, us2 = AppGlobals.mServerDataList.get(1).name;
        // In the closed state the United States group is open with its two servers below it, and
        // the other countries show only their headers.
        List<String> closed = Arrays.asList("United States", us1, us2, "Germany", "United Kingdom", "Japan", "Singapore");
        assertEquals(closed, rows(screen));
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.btn_drop).getVisibility());
        assertEquals(View.VISIBLE, row(screen, 3).findViewById(R.id.btn_next).getVisibility());

        // Opening Germany inserts Berlin and Frankfurt at indices 4 and 5, which moves United
        // Kingdom from 4 to 6.
        row(screen, 3).performClick();   // Germany opens
        assertEquals(Arrays.asList("United States", us1, us2, "Germany", "Berlin", "Frankfurt",
                "United Kingdom", "Japan", "Singapore"), rows(screen));
        row(screen, 3).performClick();   // and closes
        assertEquals(closed, rows(screen));

        row(screen, 3).performClick();
        row(screen, 4).performClick();   // pick Berlin
        assertEquals("6", AppPreference.getStr("SERVER_ID", ""));
        assertEquals("127.0.0.22", AppPreference.getStr("SERVER_IP", ""));
        assertTrue(((RadioButton) row(screen, 4).findViewById(R.id.rb_check)).isChecked());
        assertFalse(((RadioButton) row(screen, 1).findViewById(R.id.rb_check)).isChecked());
        // The main screen, still alive under the server screen, shows the pick without being
        // restarted.
        assertEquals("Berlin", ((TextView) main.findViewById(R.id.txt_country)).getText().toString());

        // A new launcher start goes from the splash straight to the main screen; a sign-in screen
        // starting instead would make nextActivity fail.
        startApp();   // the next start keeps the pick
        main = nextActivity(MainActivity.class);
        assertEquals("6", AppPreference.getStr("SERVER_ID", ""));
        assertEquals("Berlin", ((TextView) main.findViewById(R.id.txt_country)).getText().toString());
    }

    /**
     * Exactly one of the three connection buttons must be VISIBLE, and the other two must be GONE
     * rather than merely INVISIBLE.
     */
    private static void assertButton(MainActivity main, int visible) {
        for (int id : new int[] {R.id.btn_disconnected, R.id.btn_connecting, R.id.btn_connected}) {
            assertEquals(id == visible ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void connectThenDisconnectTowardsChosenServer() throws Exception {
        // The host's part: one OpenVPNService, bound by MainActivity and started by LaunchVPN.
        ServiceController<OpenVPNService> service = Robolectric.buildService(OpenVPNService.class).create();
        // Robolectric starts no real service, so the built service's binder is registered as the
        // answer to any bindService for OpenVPNService.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), OpenVPNService.class),
                service.get().onBind(null));
        MainActivity main = signIn();
        idle();
        assertButton(main, R.id.btn_disconnected);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();   // Robolectric lists the bind too

        main.findViewById(R.id.btn_disconnected).performClick();
        LaunchVPN launch = nextActivity(LaunchVPN.class);
        // The extra tells LaunchVPN which profile to start; that profile's first connection must
        // point at the saved SERVER_IP, the chosen server.
        String uuid = launch.getIntent().getStringExtra("de.blinkt.openvpn.shortcutProfileUUID");
        assertEquals(AppPreference.getStr("SERVER_IP", "none"),
                ProfileManager.get(main, uuid).mConnections[0].mServerName);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OpenVPNService.class.getName(), started.getComponent().getClassName());
        // The test delivers the start intent itself, with start id 1; the button turns to
        // connecting at once and to connected only after queued main-looper work runs.
        service.get().onStartCommand(started, 0, 1);
        assertButton(main, R.id.btn_connecting);
        idle();
        assertButton(main, R.id.btn_connected);

        main.findViewById(R.id.btn_connected).performClick();
        idle();
        assertButton(main, R.id.btn_disconnected);
    }

    @Test
    public void destroyedMainScreenStopsFollowingVpnState() throws Exception {
        signIn();
        // The count is taken after sign-in, so the timers of the signed-in main screen are part of
        // the baseline.
        int timers = timerThreads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        TextView state = (TextView) main.findViewById(R.id.txt_connection_state);
        assertEquals("Disconnected", state.getText().toString());
        controller.destroy();
        // This state change after destroy must reach neither the text view nor the screen's mState
        // field, which is read by reflection.
        VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        idle();
        assertEquals("Disconnected", state.getText().toString());
        assertEquals("NOPROCESS", ReflectionHelpers.getField(main, "mState"));
        // A java.util.Timer's thread ends on that thread itself after cancel, so the count is
        // awaited rather than checked at once.
        waitUntil(() -> timerThreads() == timers);   // the connecting animation's timer has ended
    }

    /**
     * Default java.util.Timer threads are named "Timer-" followed by a number. Timers from any
     * other code count too, which is why callers compare with a baseline instead of zero.
     */
    private static int timerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-") && t.isAlive()) n++;
        }
        return n;
    }

    @Test
    public void notificationTapOpensMainScreen() {
        NotificationModel.showNotification("Connected");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        // FLAG_AUTO_CANCEL makes the notification go away when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // getSavedIntent gives the Intent the PendingIntent was made from, and its component is
        // the screen a tap opens.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** ServerApi's rules as the start applies them to servers.json. */
    @Test
    public void startKeepsEnabledServersUsFirstTwoPerCountryAndSavesDefault() throws Exception {
        signIn();
        List<ServerResult> list = AppGlobals.mServerDataList;
        // Seven servers are expected: the two US ones first, then five from other countries in the
        // list's order, all of them enabled.
        assertEquals(7, list.size());
        assertEquals("US", list.get(0).country_code);
        assertEquals("US", list.get(1).country_code);
        // A strict "less than" proves both that the two names differ and that they are in name
        // order.
        assertTrue(list.get(0).name.compareTo(list.get(1).name) < 0);   // two distinct, by name
        List<String> rest = new ArrayList<>();
        for (ServerResult s : list) {
            assertTrue(s.enabled);
            if (!s.country_code.equals("US")) rest.add(s.name);
        }
        assertEquals(Arrays.asList("Berlin", "Frankfurt", "London", "Tokyo", "Singapore"), rest);
        // With nothing picked yet, the first server in the list, a US one, is saved as the
        // default.
        assertEquals(list.get(0).id, AppPreference.getStr("SERVER_ID", ""));
        assertEquals(list.get(0).ip, AppPreference.getStr("SERVER_IP", ""));
    }
}
