/*
 * Launch screen that decides where the app starts. onCreate posts MSG_FINISH_LAUNCHERACTIVITY with
 * a 200 ms delay. When that message is handled, the saved mail and password are used for an
 * automatic login, or the login screen opens at once if either is empty. GetDataTask sends the
 * credentials as URL query parameters in a POST with no body and routes on the reply. A code key
 * or a status of "error" leads to ActivityLogin, and any other status opens MainActivity.
 */
package com.lorsarix.android;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.lorsarix.android.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLaunch extends ActivityBase {

    public final int MSG_FINISH_LAUNCHERACTIVITY = 500;
    /**
     * Created while the activity is constructed, so it runs on the main thread, where starting
     * activities and showing dialogs is allowed.
     */
    public Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if(msg.what == MSG_FINISH_LAUNCHERACTIVITY)
            {
                String strMail = Func.GetLocalString(ActivityLaunch.this, Func.SAVE_LOGINMAIL);
                String strPwd = Func.GetLocalString(ActivityLaunch.this, Func.SAVE_PWD);

                // Both stored values must be non-empty. A missing mail or password skips the
                // network call and goes straight to the login screen.
                if(strMail.length() > 0 && strPwd.length() > 0)
                {
                    showWaitDlg();
                    String strURL = "http://203.0.113.10:8080/authentication/form";
                    strURL += "?username="+Uri.encode(strMail)+"&password="+Uri.encode(strPwd)+"&os=2" + "&imei="+Func.getCurrentIMEI(ActivityLaunch.this);
                    // A null second element means the helper gets no request body; everything
                    // travels in the query string.
                    String[] sParam = {strURL, null};
                    new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sParam);
                }
                else {
                    Intent intent = new Intent(ActivityLaunch.this, ActivityLogin.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_launch);

        mHandler.sendEmptyMessageDelayed(MSG_FINISH_LAUNCHERACTIVITY, 200);

    }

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
                JSONObject jsonObject = new JSONObject(result);

                // Any code key counts as a failed login whatever its value. This check comes
                // before status, which a reply like this may not contain.
                if(jsonObject.has("code") == true)
                {
                    Func.showToast(ActivityLaunch.this,"邮箱或密码错误");
                    startActivity(new Intent(ActivityLaunch.this, ActivityLogin.class));
                    finish();
                    return;
                }

                // getString throws JSONException when status is missing, so such a reply ends up
                // in the catch block and on the login screen.
                String strStatus = jsonObject.getString("status");
                if( strStatus.equals("error") )
                {
                    Func.showToast(ActivityLaunch.this,"邮箱或密码错误");
                    startActivity(new Intent(ActivityLaunch.this, ActivityLogin.class));
                    finish();
                }
                else {
                    // This path starts MainActivity without calling finish, so the launch activity
                    // stays on the back stack.
                    Intent activity = new Intent(ActivityLaunch.this, MainActivity.class);
                    startActivity(activity);
                }
            } catch (JSONException e) {
                // Unparseable replies and a missing status both land here. They show an error
                // toast, open the login screen and finish this activity.
                closeWaitDlg();
                e.printStackTrace();
                Func.showToast(ActivityLaunch.this, "操作发生错误, 请重试!");
                startActivity(new Intent(ActivityLaunch.this, ActivityLogin.class));
                finish();
            }finally {
                closeWaitDlg();
            }
        }
    }


}
