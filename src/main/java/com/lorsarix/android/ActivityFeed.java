/*
 * Collects feedback from a title field and a content field and rejects the submission if either is
 * empty. It then POSTs a JSON body built from the content, a timestamp from
 * Func.GetDateTimeStamp(0), and the user id and login mail read from local storage. The title is
 * checked but never placed in the body. The reply is judged as in the other forms: errorId in a
 * non-empty reply means failure, and anything else shows a success toast and closes the screen.
 */
package com.lorsarix.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFeed extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_feed);

        Button btnBack = (Button)findViewById(R.id.btn_feed_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnOK = (Button)findViewById(R.id.btn_feed_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The views are looked up on each click rather than kept in fields, so the text
                // read is whatever the user has typed when pressing OK.
                EditText editTitle = (EditText)findViewById(R.id.edit_feed_title);
                EditText editContent = (EditText)findViewById(R.id.edit_feed_content);

                String strTitle = editTitle.getText().toString();
                String strContent = editContent.getText().toString();

                if(strTitle.length() == 0)
                {
                    Func.showToast(ActivityFeed.this, "请输入标题!");
                    return;
                }

                if(strContent.length() == 0)
                {
                    Func.showToast(ActivityFeed.this, "请输入内容!");
                    return;
                }

                showWaitDlg();

                String strURL = "http://203.0.113.10:8080/api/feedback";
                // answer is always an empty string. createDate and id are concatenated without
                // quotes, so they appear as bare JSON values, while the text values go through
                // JSONObject.quote for escaping.
                String strParam = "{" +
                        "  \"answer\":" + "\"\"," +
                        "  \"question\":" + JSONObject.quote(strContent) + "," +
                        "  \"createDate\":" + Func.GetDateTimeStamp(0) + "," +
                        "  \"id\":" + Func.GetLocalInt(ActivityFeed.this, Func.SAVE_USERID) + "," +
                        "  \"username\":" + JSONObject.quote(Func.GetLocalString(ActivityFeed.this, Func.SAVE_LOGINMAIL)) +
                        "   }";
                String[] sParam = {strURL, strParam};
                new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sParam);
            }
        });

    }

    private class GetDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... param) {
            // Uses the same helper as the other screens but with POST; param[0] is the URL and
            // param[1] the body.
            return Func.GetHttpURLConnectData("POST", param);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                closeWaitDlg();
                // An empty reply counts as success; only the presence of the errorId key in a
                // parsed reply counts as failure.
                if(result.length() > 0)
                {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.has("errorId") == true)
                    {
                        Func.showToast(ActivityFeed.this, "操作发生错误, 请重试!");
                        return;
                    }
                }
                Func.showToast(ActivityFeed.this, "提交成功!");
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                Func.showToast(ActivityFeed.this, "操作发生错误, 请重试!");
            }
        }
    }
}
