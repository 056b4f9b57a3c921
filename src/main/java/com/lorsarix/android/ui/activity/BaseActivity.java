/*
 * Creates one wait dialog per screen in onCreate for subclasses to show and hide around requests,
 * and dismisses it in onDestroy.
 */
package com.lorsarix.android.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorsarix.android.MyProgressDialog;
import com.lorsarix.android.R;

/**
 * Screen with the wait dialog shown while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    protected MyProgressDialog dlg_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog exists once super.onCreate returns, so subclasses may use it from their own
        // onCreate onward.
        dlg_progress = new MyProgressDialog(this, R.style.myprogressdialog);
    }

    @Override
    protected void onDestroy() {
        dlg_progress.dismiss();
        super.onDestroy();
    }
}
