/*
 * Resets the password of the account whose mail is stored locally under Func.SAVE_LOGINMAIL.
 * onCreate ends by calling sendVerifiMail, which POSTs that mail so a verification code is sent.
 * GetDataTask_mail reports the outcome by toast and keeps the screen open. The user types the code
 * into CodeEditView, whose afterTextChanged callback keeps m_ValidationCode up to date, and enters
 * the new password twice. The done button validates these and POSTs the new password, mail and
 * code through GetDataTask, which finishes the activity on success.
 */
package com.lorsarix.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityForget extends ActivityBase {

    EditText editPwd, editPwd2;
    private CodeEditView mCodeEditView;
    ImageButton btnPwdDel, btnPwd2Del;
    /**
     * Starts empty, so done is rejected until CodeEditView has reported at least one character.
     */
    String m_ValidationCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forget);

        mCodeEditView = (CodeEditView)findViewById(R.id.codeEditView);
        mCodeEditView.setOnInputEndCallBack(new CodeEditView.inputEndListener() {
            @Override
            public void input(String content) {
            }
            // Copies the code on every change, so the field can hold a partially typed code; the
            // done check only requires it to be non-empty.
            @Override
            public void afterTextChanged(String content) {
                m_ValidationCode = content;
            }
        });

        editPwd = (EditText)findViewById(R.id.edit_forget_pwd);
        editPwd2 = (EditText)findViewById(R.id.edit_forget_pwd2);

        btnPwdDel = (ImageButton)findViewById(R.id.btn_forget_pwddel);
        btnPwdDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd.setText("");
            }
        });
        btnPwd2Del = (ImageButton)findViewById(R.id.btn_forget_pwddel2);
        btnPwd2Del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd2.setText("");
            }
        });

        Button btnBack = (Button)findViewById(R.id.btn_forget_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnDone = (Button)findViewById(R.id.btn_forget_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: code present, new password of at least 6 characters,
                // confirmation present, and the two passwords equal. Only the first failure is
                // reported.
                if(m_ValidationCode.length() == 0)
                {
                    Func.showToast(ActivityForget.this, "请输入验证码!");
                    return;
                }
                if(editPwd.getText().toString().length() < 6)
                {
                    Func.showToast(ActivityForget.this, "请输入6到12位密码!");
                    return;
                }
                if(editPwd2.getText().toString().length() == 0)
                {
                    Func.showToast(ActivityForget.this, "请再次输入6到12位密码!");
                    return;
                }
                if(editPwd.getText().toString().equals(editPwd2.getText().toString()) != true)
                {
                    Func.showToast(ActivityForget.this, "前后密码不一致!");
                    return;
                }
                showWaitDlg();
                // The mail is read again from the same storage key that sendVerifiMail used, so
                // the reset targets the account the code was sent for.
                String strMail = Func.GetLocalString(ActivityForget.this, Func.SAVE_LOGINMAIL);

                String strURL = "http://203.0.113.10:8080/api/forgetPassword/setNewPassword";
                // token carries the typed verification code. Every value is passed through
                // JSONObject.quote, so quotes or backslashes in the input keep the body valid
                // JSON.
                String strParam = "{" +
                        "  \"newPassword\":" + JSONObject.quote(editPwd.getText().toString()) + "," +
                        "  \"username\":" + JSONObject.quote(strMail) + "," +
                        "  \"token\":" + JSONObject.quote(m_ValidationCode) +
                        "  }";
                String[] sParam = {strURL, strParam};
                new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sParam);

            }
        });

        // Requests a code each time the activity is created, before the user has typed anything.
        sendVerifiMail();
    }
    /**
     * Shows the waiting dialog and starts the mail request. The dialog is closed by
     * GetDataTask_mail once the reply arrives.
     */
    private void sendVerifiMail()
    {
        String strMail = Func.GetLocalString(ActivityForget.this, Func.SAVE_LOGINMAIL);

        showWaitDlg();

        String strURL = "http://203.0.113.10:8080/api/forgetPassword";
        String strParam = "{" +
                                         "  \"username\":" + JSONObject.quote(strMail) +
                                          "  }";
        String[] sParam = {strURL, strParam};
        new GetDataTask_mail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sParam);
    }

    /**
     * Handles the final reset request. On success it finishes the activity; on an errorId reply it
     * stays open so the user can correct the code or passwords.
     */
    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            return Func.GetHttpURLConnectData("POST", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                closeWaitDlg();
                // An empty reply counts as success, and only the presence of errorId marks
                // failure.
                if(result.length() > 0)
                {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("errorId") == true)
                    {
                        Func.showToast(ActivityForget.this, "操作发生错误, 请重试!");
                        return;
                    }
                }
                Func.showToast(ActivityForget.this, "操作成功!");
                finish();
            } catch (JSONException e) {
                closeWaitDlg();
                e.printStackTrace();
            }finally {
                closeWaitDlg();
            }
        }
    }
    /**
     * Handles the reply to the code request. Neither outcome finishes the activity, because the
     * user still needs this screen to enter the code.
     */
    private class GetDataTask_mail extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            return Func.GetHttpURLConnectData("POST", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                closeWaitDlg();
                if(result.length() > 0)
                {
                    JSONObject jsonObject = new JSONObject(result);
                    // errorId here means the code mail could not be sent, which gets its own toast
                    // text distinct from the reset failure.
                    if(jsonObject.has("errorId") == true)
                    {
                        Func.showToast(ActivityForget.this, "发送验证码邮件错误, 请重试!");
                        return;
                    }
                }
                Func.showToast(ActivityForget.this, "验证码已发送到邮箱，请输入该验证码!");
            } catch (JSONException e) {
                closeWaitDlg();
                e.printStackTrace();
            }finally {
                closeWaitDlg();
            }
        }
    }
}
