/*
 * Registers a new account from an email and a password typed twice. The register button runs its
 * checks in order and stops at the first failure with a toast. When every check passes, it shows
 * the wait dialog and posts a JSON body to the server on a background GetDataTask. GetDataTask
 * reads the reply on the UI thread. An empty reply, or one with errorId, reports failure; anything
 * else stores the email and opens the login screen.
 */
package com.lorsarix.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegist extends ActivityBase {

    EditText editName ;
    EditText editPwd;
    EditText editPwd2;
    ImageButton btnNameDel;
    ImageButton btnPwdDel;
    ImageButton btnPwd2Del;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_regist);

        editName = (EditText) findViewById(R.id.edit_regist_name);
        editPwd = (EditText) findViewById(R.id.edit_regist_pwd);
        editPwd2 = (EditText) findViewById(R.id.edit_regist_pwd2);
        btnNameDel = (ImageButton) findViewById(R.id.btn_regist_namedel);
        btnNameDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName.setText("");
            }
        });
        btnPwdDel = (ImageButton) findViewById(R.id.btn_regist_pwddel);
        btnPwdDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd.setText("");
            }
        });
        btnPwd2Del = (ImageButton) findViewById(R.id.btn_regist_pwddel2);
        btnPwd2Del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd2.setText("");
            }
        });

        Button btnregist = (Button) findViewById(R.id.btn_regist_regist);
        btnregist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editName.getText().toString().length() == 0) {
                    Func.showToast(ActivityRegist.this, "请输入邮箱!");
                    return;
                }

                // Addresses at these mail domains are refused
                String sname = editName.getText().toString();
                // The test is a case-sensitive substring search anywhere in the text, so an
                // address that contains one of these markers in the middle is refused too.
                if (sname.indexOf("@fff.com") >= 0 || sname.indexOf("@163.com") >= 0
                        || sname.indexOf("@126.com") >= 0 || sname.indexOf("@yeah.net") >= 0
                        || sname.indexOf("@qq.com") >= 0 || sname.indexOf("@sohu.com") >= 0
                        || sname.indexOf("@sina.com") >= 0 || sname.indexOf("@sina.cn") >= 0
                        || sname.indexOf("@139.com") >= 0 || sname.indexOf("@189.cn") >= 0
                        || sname.indexOf("@21cn.com") >= 0 || sname.indexOf("@tom.com") >= 0
                        || sname.indexOf("@china.com.cn") >= 0 || sname.indexOf("@aliyun.com") >= 0
                        || sname.indexOf("@wo.cn") >= 0 || sname.indexOf("@ggo.la") >= 0
                        || sname.indexOf("@ggo.net") >= 0 || sname.indexOf("@foxmail.com") >= 0
                        || sname.indexOf("@china.com") >= 0 || sname.indexOf("@2980.com") >= 0
                        || sname.indexOf("@xinhuanet.com") >= 0) {
                    Func.showToast(ActivityRegist.this, "请使用其它邮箱注册!");
                    return;
                }

                // Only a minimum of six characters is enforced. The second field is checked for
                // emptiness and then for equality with the first.
                if (editPwd.getText().toString().length() < 6) {
                    Func.showToast(ActivityRegist.this, "请输入6到12位密码!");
                    return;
                }

                if (editPwd2.getText().toString().length() == 0) {
                    Func.showToast(ActivityRegist.this, "请再次输入6到12位密码!");
                    return;
                }

                if (!editPwd.getText().toString().equals(editPwd2.getText().toString())) {
                    Func.showToast(ActivityRegist.this, "前后密码不一致!");
                    return;
                }

                // GetDataTask closes this dialog once the reply arrives.
                showWaitDlg();

                String sUrl = "http://203.0.113.10:8080/api/user/regist";
                // JSONObject.quote wraps the email and password in double quotes and escapes
                // quotes and backslashes, so typed text stays a single JSON string. The IMEI is
                // placed between literal quotes without escaping.
                String sJson = "{  \"password\":" + JSONObject.quote(editPwd.getText().toString())
                        + ",  \"username\":" + JSONObject.quote(editName.getText().toString())
                        + ",  \"imei\":\"" + Func.getCurrentIMEI(ActivityRegist.this) + "\"  }";

                GetDataTask thSend = new GetDataTask();
                // THREAD_POOL_EXECUTOR lets the request run alongside other AsyncTasks instead of
                // waiting in the default serial queue; params arrive as {url, body}.
                thSend.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sUrl, sJson});
            }
        });
    }

    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and passes both the address and the body to
            // Func.GetHttpURLConnectData with the POST method.
            return Func.GetHttpURLConnectData("POST", params);
        }

        /**
         * Runs on the UI thread with the string from doInBackground, so it can show toasts and
         * start activities.
         */
        @Override
        protected void onPostExecute(String sData) {
            super.onPostExecute(sData);

            JSONObject obj = null;
            try {
                // An empty reply counts as a failed request; the return still passes through
                // finally.
                if (sData.length()==0) {
                    closeWaitDlg();
                    Func.showToast(ActivityRegist.this, "注册发生错误, 请重试!");
                    return;
                }

                obj = new JSONObject(sData);
                // Any reply object holding an errorId key, whatever its value, counts as a
                // rejected registration.
                if (obj.has("errorId")) {
                    closeWaitDlg();
                    Func.showToast(ActivityRegist.this, "注册发生错误, 请重试!");
                } else {
                    Func.SaveLocalString(ActivityRegist.this, Func.SAVE_LOGINMAIL, editName.getText().toString());
                    Func.SaveLocalString(ActivityRegist.this, Func.SAVE_LOGINMAIL, editName.getText().toString());

                    Intent intent = new Intent(ActivityRegist.this, ActivityLogin.class);
                    startActivity(intent);
                }

            } catch (JSONException e) {
                closeWaitDlg();

                e.printStackTrace();
                Func.showToast(ActivityRegist.this, "注册发生错误, 请重试!");
            }finally {
                // finally runs after every branch above, including the early return and the caught
                // exception, so the wait dialog is dismissed on each path.
                closeWaitDlg();
            }
        }
    }

}
