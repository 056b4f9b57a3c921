/*
 * Profile screen. It shows the current user's name and country, opens the change-password and
 * about screens, and logs out after a confirmation dialog. initialize reads AppGlobals.currentUser
 * directly, so that field must be set before the view is created; SplashActivity sets it after a
 * successful profile fetch. Logout clears the stored sign-in values, opens login and finishes
 * MainActivity.
 */
package com.lorsarix.android.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsarix.android.AppGlobals;
import com.lorsarix.android.AppPreference;
import com.lorsarix.android.R;
import com.lorsarix.android.ui.activity.AboutActivity;
import com.lorsarix.android.ui.activity.ChangePasswordActivity;
import com.lorsarix.android.ui.activity.LoginActivity;
import com.lorsarix.android.ui.activity.MainActivity;
import com.lorsarix.android.ui.view.MyAvatarImageView;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Points at the last created fragment; set in onCreate.
     */
    public static MyFragment    instance;
    MainActivity                mActivity;
    MyAvatarImageView           img_avatar;
    TextView                    txt_username;
    TextView                    txt_remaining;
    TextView                    txt_country;

    /* ============ create new fragment instance ============= */

    public static MyFragment newInstance() {
        return new MyFragment();
    }


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance    =   this;
        mActivity   =   MainActivity.instance;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView   =   inflater.inflate(R.layout.fragment_my, container, false);
        img_avatar      =   (MyAvatarImageView) mView.findViewById(R.id.img_avatar);
        txt_username    =   (TextView) mView.findViewById(R.id.txt_username);
        txt_remaining   =   (TextView) mView.findViewById(R.id.txt_remaining);
        txt_country     =   (TextView) mView.findViewById(R.id.txt_country);

        mView.findViewById(R.id.btn_renewal).setOnClickListener(this);
        mView.findViewById(R.id.layout_change_password).setOnClickListener(this);
        mView.findViewById(R.id.layout_about).setOnClickListener(this);
        mView.findViewById(R.id.layout_logout).setOnClickListener(this);

        initialize();
        return mView;
    }


    private void initialize() {

        img_avatar.showImage("");

        // Each field falls back to "_ _ _ _ _" when null or empty. For example, a first name with
        // a null last name shows the first name, three spaces, then the placeholder.
        String txt_self_country = !TextUtils.isEmpty(AppGlobals.currentUser.country) ? AppGlobals.currentUser.country : "_ _ _ _ _";
        String txt_self_firstname = !TextUtils.isEmpty(AppGlobals.currentUser.first_name) ? AppGlobals.currentUser.first_name : "_ _ _ _ _";
        String txt_self_lastname = !TextUtils.isEmpty(AppGlobals.currentUser.last_name) ? AppGlobals.currentUser.last_name : "_ _ _ _ _";
        txt_username    .  setText(txt_self_firstname + "   " + txt_self_lastname);
        txt_country     .  setText(txt_self_country);
        // The remaining-time text is cleared each time the view is built.
        txt_remaining   .  setText("");
    }



    @Override
    public void onRefresh() {

    }


    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.btn_renewal:

                break;
            case R.id.layout_change_password:
                startActivity(new Intent(mActivity, ChangePasswordActivity.class));
                mActivity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
                break;
            case R.id.layout_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                mActivity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
                break;
            case R.id.layout_logout:
                logout();
                break;
        }
    }


    /* ========= user logout event ========== */

    private void logout() {

        // Only the OK button changes anything; Cancel just closes the dialog.
        new AlertDialog.Builder(mActivity).setTitle(R.string.CONFIRM)
                .setMessage(R.string.label_logout)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing these three keys matters because SplashActivity treats an empty
                        // SIGN_IN_TOKEN as signed out, so the next launch goes to login.
                        AppPreference.setStr(AppPreference.KEY.SIGN_IN_EMAIL, "");
                        AppPreference.setStr(AppPreference.KEY.SIGN_IN_PASSWORD, "");
                        AppPreference.setStr(AppPreference.KEY.SIGN_IN_TOKEN, "");
                        startActivity(new Intent(mActivity, LoginActivity.class));
                        mActivity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
                        // MainActivity is finished through its static instance, so Back from login
                        // cannot return to it; this fragment is destroyed along with it.
                        MainActivity.instance.finish();
                    }
                })
                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

}
