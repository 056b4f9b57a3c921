package com.lorsarix.android;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Wait dialog: a spinning ProgressBar in a dialog of the given theme.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
    }
}
