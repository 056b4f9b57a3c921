/*
 * Login screen. It pre-fills the last saved email and lets the user show or hide the password. It
 * sends the credentials as URL query parameters in a POST on a background thread. On success it
 * stores the email and password locally and opens MainActivity. The register button and the
 * forgot-password button lead to other screens, and the forgot path first requires and saves the
 * typed email.
 */
package com.lorsarix.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import com.lorsarix.android.ui.activity.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogin extends ActivityBase {

    EditText editName;
    EditText editPwd;
    ImageButton pwdOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);

        editName = (EditText)findViewById(R.id.edit_login_name);
        String name = Func.GetLocalString(this, Func.SAVE_LOGINMAIL);
        if (name.length() > 0)
            editName.setText(name);

        editPwd = (EditText)findViewById(R.id.edit_login_pwd);

        pwdOpen = (ImageButton)findViewById(R.id.btn_login_pwdopen);
        // The tag records visibility: 0 means hidden and 1 means shown. The click handler flips
        // it.
        pwdOpen.setTag(0);    //close
        pwdOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pwd = editPwd.getText().toString();
                int nPos = pwd.length();

                if ((int)pwdOpen.getTag() == 0) {
                    pwdOpen.setTag(1);
                    pwdOpen.setBackgroundResource(R.drawable.pwd_open);  //open

                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the existing text.
                    editPwd.setSelection(nPos);

                } else {
                    pwdOpen.setTag(0);
                    pwdOpen.setBackgroundResource(R.drawable.pwd_close);  //close

                    editPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editPwd.setSelection(nPos);
                }
            }
        });

        Button btnlogin = (Button)findViewById(R.id.btn_login_login);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWaitDlg();

                String url = "http://203.0.113.10:8080/authentication/form";
                // Name and password are percent-encoded, so for example "a&b" is sent as "a%26b"
                // and cannot split the query. The IMEI value is appended as returned.
                url += "?username=" + encodeParam(editName.getText().toString()) + "&password=" + encodeParam(editPwd.getText().toString()) + "&os=2&imei=" + Func.getCurrentIMEI(ActivityLogin.this);

                // No body is passed, because every field is in the URL.
                new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, null});
            }
        });

        Button btnregist = (Button)findViewById(R.id.btn_login_regist);
        btnregist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityLogin.this, ActivityRegist.class);
                startActivity(intent);
            }
        });

        Button btnforget = (Button)findViewById(R.id.btn_login_forgetpwd);
        btnforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mail = editName.getText().toString();
                // The email field must be non-empty here. Its text is saved under SAVE_LOGINMAIL
                // before ActivityForget opens.
                if (mail.length() == 0)
                {
                    Func.showToast(ActivityLogin.this, "请输入邮箱!");
                    return;
                }

                Func.SaveLocalString(ActivityLogin.this, Func.SAVE_LOGINMAIL, editName.getText().toString());

                Intent intent = new Intent(ActivityLogin.this, ActivityForget.class);
                startActivityForResult(intent, Func.VIEW_FORGETPWD);
            }
        });
    }

    // percent-encodes a value for use in the query string
    private static String encodeParam(String value)
    {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return Func.GetHttpURLConnectData("POST", params);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                JSONObject jobj = new JSONObject(result);
                // A response with a code key is treated as a login failure. Otherwise the status
                // field decides, and any value other than "error" counts as success.
                if (jobj.has("code")) //错误
                {
                    closeWaitDlg();
                    Func.showToast(ActivityLogin.this, "邮箱或密码错误");
                }
                else
                {
                    String sta = jobj.getString("status");

                    if (!sta.equals("error"))  //成功
                    {
                        // Email and password are saved only after the server accepts them.
                        Func.SaveLocalString(ActivityLogin.this, Func.SAVE_LOGINMAIL, editName.getText().toString());
                        Func.SaveLocalString(ActivityLogin.this, Func.SAVE_PWD, editPwd.getText().toString());

                        Intent intent = new Intent(ActivityLogin.this, MainActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        closeWaitDlg();
                        Func.showToast(ActivityLogin.this, "邮箱或密码错误");
                    }
                }
            } catch (JSONException e) {
                closeWaitDlg();
                e.printStackTrace();
                Func.showToast(ActivityLogin.this, "操作发生错误, 请重试!");
            } finally {
                // Runs on every path, including success, so the dialog is closed even after
                // MainActivity has been started.
                closeWaitDlg();
            }
        }
    }

}
