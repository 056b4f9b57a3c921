/*
 * Drives the account screens end to end under Robolectric, against the account server held by
 * AppTestBase; tests add users to it with server.addUser. Each test starts the app or builds a
 * screen directly, types into fields and clicks. It then reads the next MessageUtil dialog through
 * ok(), which waits for the dialog and closes it, or uses nextActivity for each screen the app
 * should open. Helpers build a signed-in state from a first start and reset the process-wide
 * AppGlobals. Each click is followed by running the main looper, so work posted by the click runs
 * before the checks.
 */
package com.lorsarix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lorsarix.android.model.HttpApi;
import com.lorsarix.android.model.UserModel;
import com.lorsarix.android.model.server.ServerApi;
import com.lorsarix.android.model.server.ServerResult;
import com.lorsarix.android.ui.activity.AboutActivity;
import com.lorsarix.android.ui.activity.ChangePasswordActivity;
import com.lorsarix.android.ui.activity.LoginActivity;
import com.lorsarix.android.ui.activity.MainActivity;
import com.lorsarix.android.ui.activity.RegisterActivity;
import com.lorsarix.android.ui.activity.ResetPasswordActivity;
import com.lorsarix.android.ui.activity.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class AccountJobsTest extends AppTestBase {

    /**
     * Credentials of the account most tests add; PW is the password the server accepts at sign-in.
     */
    static final String EMAIL = "ann@example.com", PW = "secret1";

    @Test
    public void firstStartGoesToSignIn() throws Exception {
        startApp();
        LoginActivity login = nextActivity(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    @Test
    public void registerChecksEmailThenShowsSuccessAndOkCloses() throws Exception {
        // The first click, with every field empty, shows only the empty-email error, because that
        // check comes first. The second click, with a new address and matching passwords,
        // succeeds, and OK finishes the screen.
        startApp();
        click(nextActivity(LoginActivity.class), R.id.btn_register);
        RegisterActivity register = nextActivity(RegisterActivity.class);
        click(register, R.id.btn_registered);
        assertEquals(register.getString(R.string.valid_No_email), ok());
        type(register, R.id.edt_email, "new@example.com");
        type(register, R.id.edt_password, "pw1");
        type(register, R.id.edt_confirm_password, "pw1");
        click(register, R.id.btn_registered);
        assertEquals(register.getString(R.string.register_success), ok());
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerChecksFieldsInOrderThenShowsServerError() throws Exception {
        server.addUser(EMAIL, PW, "Ann", "Lee", "Germany");
        // Fields are filled one at a time so each click reaches the next check: bad email, no
        // password, no confirmation, then mismatch. The last click reaches the server, which
        // rejects the existing EMAIL with its own message and leaves the screen open.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edt_email, "not-an-email");
        click(register, R.id.btn_registered);
        assertEquals(register.getString(R.string.valid_Invalid_email), ok());
        type(register, R.id.edt_email, EMAIL);
        click(register, R.id.btn_registered);
        assertEquals(register.getString(R.string.valid_No_password), ok());
        type(register, R.id.edt_password, PW);
        click(register, R.id.btn_registered);
        assertEquals(register.getString(R.string.valid_No_confirm_password), ok());
        type(register, R.id.edt_confirm_password, "other");
        click(register, R.id.btn_registered);
        assertEquals(register.getString(R.string.valid_Invalid_password), ok());
        type(register, R.id.edt_confirm_password, PW);
        click(register, R.id.btn_registered);
        assertEquals("user with this email already exists.", ok());
        assertFalse(register.isFinishing());
    }

    @Test
    public void signInShowsServerErrorThenSavesItAndGoesOnToMain() throws Exception {
        server.addUser(EMAIL, PW, "Ann", "Lee", "Germany");
        startApp();
        LoginActivity login = nextActivity(LoginActivity.class);
        // The wrong password reaches the server, and its text is shown because LoginActivity
        // prefers a server message over login_failure.
        signIn(login, "wrong");
        assertEquals("Unable to log in with provided credentials.", ok());
        signIn(login, PW);
        nextActivity(SplashActivity.class);
        nextActivity(MainActivity.class);
        assertEquals(EMAIL, AppPreference.getStr(AppPreference.KEY.SIGN_IN_EMAIL, ""));
        assertEquals(PW, AppPreference.getStr(AppPreference.KEY.SIGN_IN_PASSWORD, ""));
        // Only the form of the token is checked: 40 lowercase hexadecimal characters.
        assertTrue(AppPreference.getStr(AppPreference.KEY.SIGN_IN_TOKEN, "").matches("[0-9a-f]{40}"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void nextStartLoadsProfileAndServersThenMain() throws Exception {
        // signedIn leaves the token and credentials stored; newProcess then drops the loaded
        // profile and server list, so the next start must fetch both again.
        signedIn();
        newProcess();
        startApp();
        nextActivity(MainActivity.class);
        assertEquals(EMAIL, AppGlobals.currentUser.email);
        assertEquals("Lee", AppGlobals.currentUser.last_name);
        assertEquals(7, AppGlobals.mServerDataList.size());   // enabled ones, at most two a country
        assertEquals("US", AppGlobals.mServerDataList.get(0).country_code);
    }

    @Test
    public void startWithoutNetworkGoesToSignIn() throws Exception {
        signedIn();
        newProcess();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes DeviceUtil.isNetworkAvailable false, and the test expects
        // the sign-in screen even though a token is stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        startApp();
        nextActivity(LoginActivity.class);
    }

    /** An HTML error page for the password calls, 204 with no body for the server list. */
    @Test
    public void unreadableRepliesReportFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the base URL.
        HttpServer odd = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        odd.createContext("/", ex -> {
            byte[] page = "<html><body>Bad Gateway</body></html>".getBytes("UTF-8");
            // The server-list path gets a 204 with no body. Every other path gets a 502 HTML page,
            // which carries no JSON error fields.
            if (ex.getRequestURI().getPath().endsWith("/servers/")) {
                ex.sendResponseHeaders(204, -1);
            } else {
                ex.getResponseHeaders().set("Content-Type", "text/html");
                ex.sendResponseHeaders(502, page.length);
                ex.getResponseBody().write(page);
            }
            ex.close();
        });
        odd.start();
        try {
            AppConstant.strServerHostURL = "http://127.0.0.1:" + odd.getAddress().getPort() + "/api/";
            // The Retrofit client keeps the URL it was built with, so it is built again after the
            // URL changes.
            HttpApi.initialize();

            ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
            type(change, R.id.edt_current_password, PW);
            type(change, R.id.edt_password, "newpw2");
            type(change, R.id.edt_confirm_password, "newpw2");
            click(change, R.id.btn_change_password);
            // With no readable error fields, the screen falls back to its own
            // change_password_failure text.
            assertEquals(change.getString(R.string.change_password_failure), ok());

            ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
            type(reset, R.id.edt_email, EMAIL);
            click(reset, R.id.btn_reset);
            // Reset failure is only visible here as the wait dialog closing, so the test waits for
            // that rather than for a message.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());   // the progress dialog

            final boolean[] failed = new boolean[1];
            ServerApi servers = new ServerApi();
            servers.setOnServerResponseListener(new ServerApi.OnServerResponseListener() {
                public void onServerSuccess(List<ServerResult> results) { }
                public void onServerFailure(ServerResult result) { failed[0] = true; }
            });
            // Called with no screen involved; the empty 204 reply must still reach
            // onServerFailure.
            servers.serverList();
            waitUntil(() -> failed[0]);
        } finally {
            odd.stop(0);
        }
    }

    @Test
    public void accountTabShowsNameAndCountry() throws Exception {
        MainActivity main = myTab();
        // The three spaces between first and last name are part of the expected text.
        assertEquals("Ann   Lee", text(main, R.id.txt_username));
        assertEquals("Germany", text(main, R.id.txt_country));
    }

    @Test
    public void changePasswordShowsServerErrorThenOnlyNewOneSignsIn() throws Exception {
        click(myTab(), R.id.layout_change_password);
        ChangePasswordActivity change = nextActivity(ChangePasswordActivity.class);
        type(change, R.id.edt_current_password, "wrong");
        type(change, R.id.edt_password, "newpw2");
        type(change, R.id.edt_confirm_password, "newpw2");
        // The server rejects the wrong current password with a password error, which the screen
        // shows ahead of other errors.
        click(change, R.id.btn_change_password);
        assertEquals("Invalid password.", ok());
        type(change, R.id.edt_current_password, PW);
        click(change, R.id.btn_change_password);
        assertEquals(change.getString(R.string.change_password_success), ok());
        assertTrue(change.isFinishing());

        // A sign-in screen built directly shows that the server now accepts only the new password.
        // The old password fails with the server's text, and newpw2 goes on to SplashActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(login, PW);
        assertEquals("Unable to log in with provided credentials.", ok());
        signIn(login, "newpw2");
        nextActivity(SplashActivity.class);
    }

    @Test
    public void resetPasswordForUnknownThenKnownEmail() throws Exception {
        server.addUser(EMAIL, PW, "Ann", "Lee", "Germany");
        startApp();
        click(nextActivity(LoginActivity.class), R.id.btn_forgot_password);
        ResetPasswordActivity reset = nextActivity(ResetPasswordActivity.class);
        type(reset, R.id.edt_email, "nobody@example.com");
        click(reset, R.id.btn_reset);
        assertEquals("User with given email does not exist.", ok());
        type(reset, R.id.edt_email, EMAIL);
        click(reset, R.id.btn_reset);
        assertEquals(reset.getString(R.string.reset_password_success), ok());
        // The count is one, so the request for the unknown email did not count as a reset.
        assertEquals(1, server.getResetCount());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndBackCloses() throws Exception {
        click(myTab(), R.id.layout_about);
        AboutActivity about = nextActivity(AboutActivity.class);
        assertEquals("LorsaRix", text(about, R.id.txt_app_name));
        // The version text is R.string.version filled with the package's versionName.
        assertEquals("Version 1.0", text(about, R.id.txt_version));
        // The back icon's click reaches BaseActionBarActivity.onClick, which finishes the screen.
        click(about, R.id.action_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutClearsSignInAndNextStartGoesToSignIn() throws Exception {
        MainActivity main = myTab();
        click(main, R.id.layout_logout);
        // Logout asks for confirmation first; pressing the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextActivity(LoginActivity.class);
        assertTrue(main.isFinishing());
        // All three sign-in keys are cleared, so the later startApp lands on sign-in again.
        assertEquals("", AppPreference.getStr(AppPreference.KEY.SIGN_IN_EMAIL, ""));
        assertEquals("", AppPreference.getStr(AppPreference.KEY.SIGN_IN_PASSWORD, ""));
        assertEquals("", AppPreference.getStr(AppPreference.KEY.SIGN_IN_TOKEN, ""));
        startApp();
        nextActivity(LoginActivity.class);
    }

    /** A user signed in from the first start, on the main screen. */
    private MainActivity signedIn() throws Exception {
        // Globals are reset first so the state does not depend on earlier tests. The account is
        // then added and signed in through the real screens.
        newProcess();
        server.addUser(EMAIL, PW, "Ann", "Lee", "Germany");
        startApp();
        signIn(nextActivity(LoginActivity.class), PW);
        nextActivity(SplashActivity.class);
        return nextActivity(MainActivity.class);
    }

    /** What a new process of the app holds before it loads anything. */
    private static void newProcess() {
        AppGlobals.currentUser = new UserModel();
        AppGlobals.mServerDataList = new ArrayList<>();
    }

    private MainActivity myTab() throws Exception {
        MainActivity main = signedIn();
        // Selects the account tab; the tab tests then read its views from this same activity.
        click(main, R.id.layout_my);
        return main;
    }

    private static void signIn(LoginActivity login, String password) {
        type(login, R.id.edt_email, EMAIL);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_login);
    }

    private static void click(Activity activity, int id) {
        // performClick runs the listener at once. Idling the main looper then runs whatever it
        // posted, such as dialog show calls and callbacks that have already been delivered.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Message of the next showing MessageUtil dialog, which is then closed with OK. */
    private String ok() throws Exception {
        // Polls because a reply comes back from the network and is only later posted to the main
        // thread. Requiring a showing AlertDialog skips the wait dialog, which is not one.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        String message = dialogMessage();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after OK so that a finish started by the button is applied before the caller
        // checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}
