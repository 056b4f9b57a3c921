/*
 * Lets the user change the account password by entering the old password, the new one and a
 * confirmation, each field with its own clear button. Pressing done runs the checks in order; the
 * first one that fails shows a toast and stops. When all pass, the waiting dialog is shown and a
 * JSON body with the old and new passwords is handed to GetDataTask, which sends it as a PUT on a
 * pool thread. onPostExecute closes the dialog and treats a reply containing errorId as failure.
 * Any other reply gives a success toast and finishes the activity.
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

public class ActivityEditPwd extends ActivityBase {

    /**
     * Kept as fields so the clear-button listeners created in onCreate can reach them.
     */
    EditText editOld, editPwd, editPwd2;
    ImageButton btnOldDel, btnPwdDel, btnPwd2Del;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_pwd);

        editOld = (EditText)findViewById(R.id.edit_editpwd_old);
        editPwd = (EditText)findViewById(R.id.edit_edit_pwd);
        editPwd2 = (EditText)findViewById(R.id.edit_edit_pwd2);

        btnOldDel = (ImageButton)findViewById(R.id.btn_editpwd_olddel);
        btnOldDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editOld.setText("");
            }
        });
        btnPwdDel = (ImageButton)findViewById(R.id.btn_edit_pwddel);
        btnPwdDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd.setText("");
            }
        });
        btnPwd2Del = (ImageButton)findViewById(R.id.btn_edit_pwddel2);
        btnPwd2Del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd2.setText("");
            }
        });

        Button btnBack = (Button)findViewById(R.id.btn_editpwd_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnDone = (Button)findViewById(R.id.btn_edit_done);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old and new passwords need at least 6 characters, and the confirmation only
                // needs to be non-empty. The final equality check catches a short or different
                // confirmation: "abc123" against "abc124" passes the first three checks and stops
                // here.
                if(editOld.getText().toString().length() < 6)
                {
                    Func.showToast(ActivityEditPwd.this, "请输入旧密码!");
                    return;
                }
                if(editPwd.getText().toString().length() < 6)
                {
                    Func.showToast(ActivityEditPwd.this, "请输入6到12位密码!");
                    return;
                }
                if(editPwd2.getText().toString().length() == 0)
                {
                    Func.showToast(ActivityEditPwd.this, "请再次输入6到12位密码!");
                    return;
                }
                if(editPwd.getText().toString().equals(editPwd2.getText().toString()) != true)
                {
                    Func.showToast(ActivityEditPwd.this, "前后密码不一致!");
                    return;
                }
                showWaitDlg();

                String strURL = "http://203.0.113.10:8080/api/user/setNewPassword";
                // JSONObject.quote wraps the value in quotes and escapes quotes and backslashes,
                // so a password such as a"b becomes "a\"b" and the body stays valid JSON.
                String strParam = "{" +
                        "  \"oldPassword\":" + JSONObject.quote(editOld.getText().toString()) + "," +
                        "  \"newPassword\":" + JSONObject.quote(editPwd.getText().toString()) +
                        "  }";
                String[] sParam = {strURL, strParam};
                // Running on THREAD_POOL_EXECUTOR lets this request proceed alongside other
                // AsyncTasks instead of waiting on the default serial queue.
                new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sParam);

            }
        });
    }

    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            // param[0] is the URL and param[1] the JSON body; both go to
            // Func.GetHttpURLConnectData with the PUT method.
            return Func.GetHttpURLConnectData("PUT", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                closeWaitDlg();
                // An empty reply counts as success. A non-empty reply must parse as a JSON object,
                // and only the presence of the errorId key marks failure; its value is never read.
                if(result.length() > 0)
                {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("errorId") == true)
                    {
                        Func.showToast(ActivityEditPwd.this, "操作发生错误, 请重试!");
                        return;
                    }
                }
                Func.showToast(ActivityEditPwd.this, "操作成功!");
                finish();
            } catch (JSONException e) {
                closeWaitDlg();
                e.printStackTrace();
                Func.showToast(ActivityEditPwd.this, "操作发生错误, 请重试!");
            }finally {
                closeWaitDlg();
            }
        }
    }
}
