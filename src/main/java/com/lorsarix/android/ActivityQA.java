/*
 * Shows a fixed list of frequently asked questions in a RecyclerView, where tapping a question
 * opens or closes its answer. onCreate builds listInfo as alternating question and answer rows
 * that share an id. It hands the same list and m_Handler to RecycleAdapter_QA. Taps come back as
 * messages to m_Handler, which flips the isShow flag on every row with that id and asks the
 * adapter to redraw. Visibility therefore lives only in the isShow values of these shared maps.
 */
package com.lorsarix.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityQA extends AppCompatActivity {

    RecyclerView mListview ;
    RecycleAdapter_QA mAdapter;

    /**
     * Rows for the adapter; each map holds id, question, answer and an isShow flag toggled between
     * 0 and 1.
     */
    ArrayList<Map<String, Object>> listInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qa);

        mListview = (RecyclerView) findViewById(R.id.list_qa);
        // Tells RecyclerView that changes to the adapter's content will not change the view's own
        // size, so it can skip resizing itself.
        mListview.setHasFixedSize(true);
        mListview.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListview.setLayoutManager(layoutManager);

        // m_Handler is set by a field initializer, so it already exists here even though it is
        // declared after onCreate.
        mAdapter = new RecycleAdapter_QA(this, listInfo, getResources(), m_Handler);
        mListview.setAdapter(mAdapter);
        // The list is still empty at this point; the second notify, after the rows are added, is
        // what makes them appear.
        mAdapter.notifyDataSetChanged();

        Button btnback = (Button) findViewById(R.id.btn_qa_back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityQA.this.finish();
            }
        });

        // Each question row is followed by its answer row sharing the same id
        Map<String, Object> item;

        item = new HashMap<String, Object>();
        item.put("id", 1);
        item.put("question", "1.VPN为何连不上?");
        item.put("answer", "");
        item.put("isShow", 0);
        listInfo.add(item);

        item = new HashMap<String, Object>();
        item.put("id", 1);
        item.put("question", "");
        item.put("answer", "VPN为何连不上的原因通常有以下几点：网络不好链接超时, 或者帐号已过期, 具体解决办法可以联系客服.");
        item.put("isShow", 0);
        listInfo.add(item);

        item = new HashMap<String, Object>();
        item.put("id", 2);
        item.put("question", "2.如何获取流量?");
        item.put("answer", "");
        item.put("isShow", 0);
        listInfo.add(item);

        item = new HashMap<String, Object>();
        item.put("id", 2);
        item.put("question", "");
        item.put("answer", "请点击界面中的升级账户，购买套餐后即可获取流量。不同的套餐流量不同，请根据自己的需要选择套餐。");
        item.put("isShow", 0);
        listInfo.add(item);

        item = new HashMap<String, Object>();
        item.put("id", 3);
        item.put("question", "3.为什么会支付失败，这时该怎么处理?");
        item.put("answer", "");
        item.put("isShow", 0);
        listInfo.add(item);

        item = new HashMap<String, Object>();
        item.put("id", 3);
        item.put("question", "");
        item.put("answer", "支付失败原因通常有以下几点：网络不好链接超时, 应用商店的服务器响应超时，请联系应用商店客服或者稍后再试。");
        item.put("isShow", 0);
        listInfo.add(item);

        mAdapter.notifyDataSetChanged();
    }

    //点击列表,事件处理
    private Handler m_Handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 is read as the position in listInfo of the row that was tapped.
            if (msg.what == Func.VIEW_QUESTION_SEL) {
                int index = msg.arg1;
                Map<String, Object> item = listInfo.get(index);
                String question = item.get("question").toString();

                // Answer rows carry an empty question, so taps on them change nothing; only
                // question rows toggle.
                if (question.length() > 0) {
                    int isShow = (int) item.get("isShow");
                    isShow = (isShow==0) ? 1 : 0;
                    item.put("isShow", isShow);
                    // Writes the new flag to every row with the same id, including the tapped
                    // question. For example, tapping index 2 (id 2, isShow 0) gives 1, which is
                    // written to rows 2 and 3, so answer 2 opens while ids 1 and 3 keep their
                    // state.
                    for (int i=0; i<listInfo.size(); i++) {
                        Map<String, Object> item2 = listInfo.get(i);
                        if ((int)item.get("id") == (int)item2.get("id")) {
                            item2.put("isShow", isShow);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
}
