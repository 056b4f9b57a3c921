/*
 * Base activity that owns two kinds of dialog: a styled waiting dialog (m_DlgBaseWaiting) and a
 * percentage ProgressDialog (m_pProgressDialog). Subclasses call the public show and close
 * methods, which post messages to m_HandlerBase, so the dialog work runs inside handleMessage on
 * the handler's thread rather than in the caller. The exception is showProgressDialog, which
 * builds and shows its dialog directly. It must run before any close-progress or progress message
 * is handled, because the handler calls m_pProgressDialog directly.
 */
package com.lorsarix.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

public class ActivityBase extends AppCompatActivity {

    /**
     * Created on the first wait request and reused afterwards, so every later show or close acts
     * on this one instance.
     */
    public MyProgressDialog m_DlgBaseWaiting;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Because of that, the message-posting methods can be called from any thread.
     */
    protected Handler m_HandlerBase = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == Func.MSGBASE_SHOWWAITDIALOG) {
                // The sender puts the Context for building the dialog in obj; showWaitDlg() with
                // no argument passes the activity itself.
                Context context = (Context)msg.obj;
                showWaitDlgBase(context);
            } else if (msg.what == Func.MSGBASE_CLOSEWAITDIALOG) {
                // If close arrives before any show, nothing has been built yet and the message is
                // simply ignored.
                if (m_DlgBaseWaiting != null) {
                    m_DlgBaseWaiting.dismiss();
                }
            } else if (msg.what == Func.MSGBASE_CLOSEPROGRESS) {
                m_pProgressDialog.cancel();
            }else if (msg.what == Func.MSGBASE_PROGRESS) {
                // arg1 carries the new progress value. The optional String in obj replaces the
                // dialog message, and a null obj leaves the message unchanged.
                m_pProgressDialog.setProgress(msg.arg1);
                if(msg.obj != null) {
                    String message = (String)msg.obj;
                    m_pProgressDialog.setMessage(message);
                }
            }
        }
    };
    public ProgressDialog m_pProgressDialog = null;
        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Each call builds a fresh dialog and overwrites the field. It is determinate and starts at 0.
     * Because it is not cancelable, the back key cannot dismiss it. nStyle is passed through as
     * the ProgressDialog style.
     */
    public void showProgressDialog(final String message, final int nStyle) {
        m_pProgressDialog = new ProgressDialog(this);
        m_pProgressDialog.setProgressStyle(nStyle);
        m_pProgressDialog.setMessage(message);
        m_pProgressDialog.setProgress(0);
        m_pProgressDialog.setIndeterminate(false);
        m_pProgressDialog.setCancelable(false);
        m_pProgressDialog.show();
    }

    public void closeProgressDialog() {
        Message msg = new Message();
        msg.what = Func.MSGBASE_CLOSEPROGRESS;
        m_HandlerBase.sendMessage(msg);
    }

    /**
     * Runs on the handler thread. The context from the first request builds the dialog, and later
     * contexts are ignored. If the dialog is already showing, the call returns early, so repeated
     * requests never stack dialogs.
     */
    public void showWaitDlgBase(Context context) {
            if (m_DlgBaseWaiting == null) {
                m_DlgBaseWaiting = new MyProgressDialog(context, R.style.myprogressdialog);
            } else {
                if (m_DlgBaseWaiting.isShowing() == true) {
                    return;
                }
            }
            m_DlgBaseWaiting.show();
    }

    public void showWaitDlg() {
        Message msg = new Message();
        msg.what = Func.MSGBASE_SHOWWAITDIALOG;
        msg.obj = this;
        m_HandlerBase.sendMessage(msg);
    }

    public void showWaitDlg(Context context) {
        Message msg = new Message();
        msg.what = Func.MSGBASE_SHOWWAITDIALOG;
        msg.obj = context;
        m_HandlerBase.sendMessage(msg);
    }

    public void closeWaitDlg() {
        Message msg = new Message();
        msg.what = Func.MSGBASE_CLOSEWAITDIALOG;
        m_HandlerBase.sendMessage(msg);
    }
}
