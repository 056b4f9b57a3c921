/*
 * Runs the launch screen and decides which screen comes next. onCreate animates both logos and,
 * after a 2000 ms delay, calls checkToken. With no stored token or no network the user goes to
 * login. Otherwise a profile request fills AppGlobals.currentUser and then a server-list request
 * runs, and either outcome of that request opens the main screen. All routing goes through
 * gotoNextActivity, which closes this activity.
 */
package com.lorsarix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lorsarix.android.AppGlobals;
import com.lorsarix.android.AppPreference;
import com.lorsarix.android.R;
import com.lorsarix.android.model.UserModel;
import com.lorsarix.android.model.profile.ProfileApi;
import com.lorsarix.android.model.profile.ProfileResult;
import com.lorsarix.android.model.server.ServerApi;
import com.lorsarix.android.model.server.ServerResult;
import com.lorsarix.android.utils.DeviceUtil;

import java.util.List;

public class SplashActivity extends BaseActivity implements ProfileApi.OnProfileResponseListener, ServerApi.OnServerResponseListener {

    ImageView   img_logo, img_www;

    ProfileApi  mProfileApi;
    ServerApi   mServerApi;

    /**
     * Set in onCreate and used as the Context for the animation, the network check and both
     * intents.
     */
    public static SplashActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        instance = this;
        setContentView(R.layout.activity_splash);
        img_logo = (ImageView)findViewById(R.id.img_logo);
        img_www = (ImageView)findViewById(R.id.img_www);

        mProfileApi = new ProfileApi();
        mProfileApi.setOnProfileResponseListener(this);

        mServerApi  = new ServerApi();
        mServerApi.setOnServerResponseListener(this);

        // One Animation object is started on both views, so the two logos animate in step.
        Animation animator = AnimationUtils.loadAnimation(instance, R.anim.logo_animator);
        img_logo.startAnimation(animator);
        img_www.startAnimation(animator);

        // The Handler is created in onCreate, so checkToken runs on the main thread once the 2000
        // ms have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkToken();
            }
        }, 2000);
    }


    private void checkToken() {

        // An empty SIGN_IN_TOKEN means no signed-in session. With a token, the profile callbacks
        // below choose the next screen; without a network it goes to login.
        String authToken = AppPreference.getStr(AppPreference.KEY.SIGN_IN_TOKEN, "");
        if (TextUtils.isEmpty(authToken)) {
            gotoNextActivity(true);
        } else {
            if (DeviceUtil.isNetworkAvailable(instance)) {
                mProfileApi.profile();
            } else {
                gotoNextActivity(true);
            }
        }
    }


    /**
     * true opens LoginActivity and false opens MainActivity; finish() drops the splash screen from
     * the back stack so Back cannot return to it.
     */
    private void gotoNextActivity(boolean login) {

        if (login) {
            startActivity(new Intent(instance, LoginActivity.class));
        } else {
            Intent intent = new Intent(instance, MainActivity.class);
            startActivity(intent);
        }

        finish();
    }


    @Override
    public void onProfileSuccess(ProfileResult model) {

        // id and email are always copied. Name and country fields are copied only when they are
        // neither null nor the literal text "null", so otherwise they stay as UserModel leaves
        // them.
        UserModel user = new UserModel();
        user.id = model.id;
        user.email = model.email;
        if (model.first_name != null && !model.first_name.equals("null")) {
            user.first_name = model.first_name;
        }
        if (model.last_name != null && !model.last_name.equals("null")) {
            user.last_name = model.last_name;
        }
        if (model.country != null && !model.country.equals("null")) {
            user.country = model.country;
        }

        // The user is stored before the server list is requested, so MainActivity has it whether
        // that request succeeds or fails.
        AppGlobals.currentUser = user;
        mServerApi.serverList();
    }


    @Override
    public void onProfileFailure(ProfileResult model) {
        // A failed profile fetch is treated like a missing token and sends the user to login.
        gotoNextActivity(true);
    }


    @Override
    public void onServerSuccess(List<ServerResult> serverDataList) {

        AppGlobals.mServerDataList      =   serverDataList;
        gotoNextActivity(false);
    }


    @Override
    public void onServerFailure(ServerResult model) {
        // Failure still opens the main screen; this activity then leaves
        // AppGlobals.mServerDataList unset.
        gotoNextActivity(false);
    }
}
