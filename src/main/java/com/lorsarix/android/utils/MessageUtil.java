/*
 * Builds and shows the app's alert dialogs. Error dialogs are titled ERROR, and their OK only
 * closes the dialog. The notice dialog cannot be cancelled, and its OK finishes the given
 * activity.
 */
package com.lorsarix.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorsarix.android.R;

public class MessageUtil {

    /**
     * Resolves the text through the activity's resources, then uses the String overload.
     */
    public static void showError(Activity activity, int messageId) {
        showError(activity, activity.getString(messageId));
    }

    public static void showError(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.ERROR)
                .setMessage(message)
                .setPositiveButton(R.string.OK, null)
                .show();
    }

    /**
     * Tells of a finished request; OK closes the screen that made it, going back to the one
     * before.
     */
    public static void showAlertDialog(final Activity activity, int dialogId, int messageId) {
        // Because it cannot be cancelled, back presses and outside taps do not close it; the only
        // way out is OK, which always finishes the activity.
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setCancelable(false)
                .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
