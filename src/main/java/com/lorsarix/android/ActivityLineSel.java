/*
 * Loads the server line list from the backend on a background thread and shows it as a grouped,
 * expandable list. GetDataTask drops disabled entries and sorts the rest into one of three
 * user-group lists through addToGroup and addToGroup_sub. Inside each group, lines sit under a
 * nation header. The groups are then flattened into listInfo, with a title row before each
 * non-empty group. The adapter shares listInfo and reports row clicks to m_Handler, which expands
 * or collapses a nation or marks one line as selected. The OK button saves the selected line's ip
 * and nation locally and posts a VIEW_LINELIST_SEL event.
 */
package com.lorsarix.android;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLineSel extends ActivityBase {

    RecyclerView mListview;
    RecycleAdapter_line mAdapter;

    /**
     * Flattened rows the adapter renders. Each row map carries isTypeGroup (group title),
     * isNationGroup (nation header), isShow and, for server rows only, isSelect.
     */
    ArrayList<Map<String, Object>> listInfo = new ArrayList<Map<String, Object>>();
    /**
     * Per-user-group staging lists for userGroup 0, 1 and 2. They are filled during parsing and
     * then appended to listInfo in that order.
     */
    ArrayList<Map<String, Object>> listInfo0 = new ArrayList<Map<String, Object>>();
    ArrayList<Map<String, Object>> listInfo1 = new ArrayList<Map<String, Object>>();
    ArrayList<Map<String, Object>> listInfo2 = new ArrayList<Map<String, Object>>();

    /* ################################################################ */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_line_sel);

        mListview = (RecyclerView) findViewById(R.id.list_line);
        mListview.setHasFixedSize(true);
        mListview.setNestedScrollingEnabled(false);

        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        mListview.setLayoutManager(layout);

        // The adapter holds this same listInfo instance, so onPostExecute refills it in place with
        // clear and add and never replaces it.
        mAdapter = new RecycleAdapter_line(this, listInfo, getResources(), m_Handler);
        mListview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        Button btnback = (Button)findViewById(R.id.btn_linesel_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Button btnok = (Button)findViewById(R.id.btn_linesel_ok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i=0;i<listInfo.size();i++) {
                    Map<String, Object> map = listInfo.get(i);
                    // Title and nation-header rows have no isSelect key, so they count as
                    // unselected.
                    int bselect = map.containsKey("isSelect") ? (Integer) map.get("isSelect") : 0;
                    if (bselect == 1) {
                        Func.SaveLocalString(ActivityLineSel.this, Func.SAVE_LINE_ADDR, map.get("ip").toString());
                        Func.SaveLocalString(ActivityLineSel.this, Func.SAVE_LINE_COUNTRY, map.get("nation").toString());
                        break;
                    }
                }

                // Posted even when no row is selected, so listeners re-read whatever line is
                // already saved.
                EventBus.getDefault().post(new MessageEvent(Func.VIEW_LINELIST_SEL, 0, 0));
                finish();
            }
        });


        // The wait dialog stays up until onPostExecute closes it.
        showWaitDlg();

        String url = "http://203.0.113.10:8080/api/vpnServer/query";
        String data = "{  " +
            "\"pageNum\":\"0\",  " +
            "\"pageSize\":\"0\"" +
        "  }";

        new GetDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url, data});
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
                closeWaitDlg();

                JSONObject jobj = new JSONObject(result);
                // Any errorId key aborts before the lists are cleared, so the rows already shown
                // stay on screen.
                if (jobj.has("errorId")) //错误
                {
                    Func.showToast(ActivityLineSel.this, "操作发生错误, 请重试!");
                    return;
                }

                // All four lists are emptied first so a repeated response does not duplicate rows.
                listInfo.clear();
                listInfo0.clear();
                listInfo1.clear();
                listInfo2.clear();

                JSONArray jlist = jobj.getJSONArray("list");
                for (int i=0;i<jlist.length();i++)
                {
                    JSONObject obj = jlist.getJSONObject(i);
                    int id = obj.getInt("id");

                    int status = obj.getInt("status");
                    // Entries with status 0 are skipped and never shown.
                    if (status == 0) continue;  //不能用

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("id", id);
                    map.put("userGroup", obj.getInt("userGroup"));
                    map.put("nation", obj.getString("nation"));
                    map.put("name", obj.getString("name"));
                    map.put("isTypeGroup", 0);
                    map.put("isNationGroup", 0);
                    map.put("ip", obj.getString("ip"));
                    map.put("isShow", 0);
                    map.put("isSelect", 0);


                    addToGroup(map);
                }


                Log.e("err", "111111");

                // Groups are emitted in the order 0, 1, 2, and a title row is added only for a
                // non-empty group.
                if (listInfo0.size() > 0)
                {
                    addGroupTitle(0);
                    listInfo.addAll(listInfo0);
                }

                if (listInfo1.size() > 0)
                {
                    addGroupTitle(1);
                    listInfo.addAll(listInfo1);
                }

                if (listInfo2.size() > 0)
                {
                    addGroupTitle(2);
                    listInfo.addAll(listInfo2);
                }

                mAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                // A parse failure is only logged. The adapter is not notified, and listInfo may
                // hold a cleared or partial list.
                e.printStackTrace();
            }


        }
    }

    /**
     * Title rows start with isShow 1 and an empty nation. Values of usergr other than 0, 1 and 2
     * get no name entry.
     */
    private void addGroupTitle(int usergr)
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("isTypeGroup", 1);
        map.put("userGroup", usergr);
        if (usergr == 0) map.put("name", "免费线路");
        else if (usergr == 1) map.put("name", "初级会员专用线路");
        else if (usergr == 2) map.put("name", "高级会员专用线路");

        map.put("isNationGroup", 0);
        map.put("nation", "");
        map.put("isShow", 1);

        listInfo.add(map);
    }

    private void addToGroup(HashMap<String, Object> item)
    {
        // Items whose userGroup is not 0, 1 or 2 go into no list and are dropped.
        int userGr = (Integer)item.get("userGroup");
        if (userGr == 0)
        {
            addToGroup_sub(item, listInfo0);
        }
        else if (userGr == 1)
        {
            addToGroup_sub(item, listInfo1);
        }
        else if (userGr == 2)
        {
            addToGroup_sub(item, listInfo2);
        }
    }

    /**
     * Looks for an existing header with the same nation and inserts the item right after it, so
     * later items appear above earlier ones. Otherwise it appends a new header, named after this
     * first item, followed by the item. Example: items A(X), B(Y), C(X) give [hX, A], then [hX, A,
     * hY, B], then C goes in at index 1, giving [hX, C, A, hY, B].
     */
    private void addToGroup_sub(HashMap<String, Object> item, ArrayList<Map<String, Object>> group)
    {
        for (int i=0;i<group.size();i++)
        {
            Map<String, Object> elem = group.get(i);
            int typeGr = (Integer)elem.get("isNationGroup");
            if (typeGr == 1)
            {
                if (item.get("nation").toString().equals(elem.get("nation").toString()))
                {
                    group.add(i+1, item);
                    return;
                }
            }
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userGroup", item.get("userGroup"));
        map.put("nation", item.get("nation").toString());
        map.put("name", item.get("name").toString());

        map.put("isTypeGroup", 0);
        map.put("isNationGroup", 1);
        // New headers start collapsed (isShow 0), matching the isShow 0 that server items start
        // with.
        map.put("isShow", 0);

        group.add(map);
        group.add(item);
    }

    private Handler m_Handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            if (msg.what == Func.VIEW_LINELIST_SEL)
            {
                // arg1 is the clicked row's index into listInfo.
                int cl_index = msg.arg1;

                Map<String, Object> item = listInfo.get(cl_index);
                int typeGr = (Integer)item.get("isNationGroup");
                // Clicking a nation header flips its isShow value. The new value is then copied to
                // every row with the same nation and userGroup, so the header and its lines expand
                // or collapse together.
                if (typeGr == 1)
                {
                    int showtag = (Integer)item.get("isShow");
                    if (showtag == 0) showtag = 1;
                    else showtag = 0;
                    item.put("isShow", showtag);

                    for (int i=0;i<listInfo.size();i++)
                    {
                        Map<String, Object> el = listInfo.get(i);
                        if (item.get("nation").toString().equals(el.get("nation").toString()) &&
                            item.get("userGroup").toString().equals(el.get("userGroup").toString()) )
                        {
                            el.put("isShow", showtag);
                        }

                    }

                    mAdapter.notifyDataSetChanged();
                }
                else
                {
                    // Clicking any other row marks it selected and clears isSelect on all other
                    // rows, so at most one row has isSelect 1.
                    item.put("isSelect", 1);
                    for (int i=0;i<listInfo.size();i++)
                    {
                        if (i != cl_index)
                        {
                            Map<String, Object> el = listInfo.get(i);
                            el.put("isSelect", 0);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

}
