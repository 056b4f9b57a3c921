/*
 * Account screen. It shows the saved email, the remaining flow and the package type, and it links
 * to the buy page, help, about, feedback, forgot-password and change-password screens. The buy
 * button switches a fragment on the MainActivity passed through SetMain, not a new activity.
 * EventBus VIEW_REFRESH_PACKAGE and VIEW_REFRESH_FLOW events re-read local storage to update the
 * labels. The screen registers in onCreate and unregisters in onDestroy. Logging out clears only
 * the saved password and opens ActivityLogin with an exit extra.
 */
package com.lorsarix.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorsarix.android.ui.activity.AboutActivity;
import com.lorsarix.android.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMe extends AppCompatActivity {

    MainActivity m_Main;
    /**
     * Must be called before the update button is pressed, because its handler calls m_Main without
     * a null check.
     */
    public void SetMain(MainActivity m) { m_Main = m; }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent evt) {
        int page = evt.getPage();
        if (page == Func.VIEW_REFRESH_PACKAGE)
        {
            refreshUserType();
        }
        else if (page == Func.VIEW_REFRESH_FLOW)
        {
            refreshFlow();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_me);

        EventBus.getDefault().register(this);

        TextView textname = (TextView)findViewById(R.id.text_me_name);
        String name = Func.GetLocalString(this, Func.SAVE_LOGINMAIL);
        textname.setText(name);

        TextView textflow = (TextView)findViewById(R.id.text_me_flow);
        // A placeholder label that refreshFlow overwrites two lines later.
        textflow.setText("可用流量：M");

        refreshFlow();
        refreshUserType();

        Button btnupdate = (Button)findViewById(R.id.btn_me_update);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches MainActivity to the buy fragment with no extra data.
                m_Main.SwitchContent(AppConstant.SW_FRAGMENT_BUY, null);
            }
        });

        LinearLayout linuse = (LinearLayout) findViewById(R.id.lin_me_use);
        ImageButton btnuse = (ImageButton) findViewById(R.id.btn_me_use);
        View.OnClickListener clickuse = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMe.this, ActivityQA.class);
                startActivityForResult(intent, Func.VIEW_QUESTION_SEL);
            }
        };
        btnuse.setOnClickListener(clickuse);
        linuse.setOnClickListener(clickuse);


        LinearLayout linabout = (LinearLayout) findViewById(R.id.lin_me_about);
        ImageButton btnabout = (ImageButton) findViewById(R.id.btn_me_about);
        View.OnClickListener clickabout = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMe.this, AboutActivity.class);
                startActivityForResult(intent, Func.VIEW_ABOUT);
            }
        };
        linabout.setOnClickListener(clickabout);
        btnabout.setOnClickListener(clickabout);



        LinearLayout linfeed = (LinearLayout) findViewById(R.id.lin_me_feed);
        ImageButton btnfeed = (ImageButton) findViewById(R.id.btn_me_feed);
        btnfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMe.this, ActivityFeed.class);
                startActivityForResult(intent, Func.VIEW_FEED);
            }
        });

        LinearLayout linforget = (LinearLayout) findViewById(R.id.lin_me_forget);
        ImageButton btnforget = (ImageButton) findViewById(R.id.btn_me_forgetpwd);
        View.OnClickListener clickforget = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMe.this, ActivityForget.class);
                startActivityForResult(intent, Func.VIEW_FORGETPWD);
            }
        };
        linforget.setOnClickListener(clickforget);
        btnforget.setOnClickListener(clickforget);


        LinearLayout lineditpwd = (LinearLayout) findViewById(R.id.lin_me_editpwd);
        ImageButton btneditpwd = (ImageButton) findViewById(R.id.btn_me_editpwd);
        View.OnClickListener clickeditpwd = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMe.this, ActivityEditPwd.class);
                // The request code is a literal value rather than a Func constant.
                startActivityForResult(intent, 207);
            }
        };
        lineditpwd.setOnClickListener(clickeditpwd);
        btneditpwd.setOnClickListener(clickeditpwd);


        LinearLayout linexit = (LinearLayout) findViewById(R.id.lin_me_exit);
        ImageButton btnexit = (ImageButton) findViewById(R.id.btn_me_exit);
        View.OnClickListener clickexit = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The saved email is kept, so only the password has to be entered again on the
                // login screen.
                Func.SaveLocalString(ActivityMe.this, Func.SAVE_PWD, "");
                Intent intent = new Intent(ActivityMe.this, ActivityLogin.class);
                // Passes an exit flag, which ActivityLogin receives in its intent.
                intent.putExtra("exit", true);
                startActivity(intent);
            }
        };
        linexit.setOnClickListener(clickexit);
        btnexit.setOnClickListener(clickexit);


    }

    /**
     * Maps the saved package type to a label. A value matching none of the four constants leaves
     * the previous text unchanged.
     */
    private void refreshUserType()
    {
        TextView textdate = (TextView)findViewById(R.id.text_me_date);

        int type = Func.GetLocalInt(this, Func.SAVE_PACKAGE_TYPE);
        if (type == Func.PACKAGE_TYPE_FREE)
            textdate.setText("免费用户");
        else if (type == Func.PACKAGE_TYPE_CHUJI)
            textdate.setText("初级用户");
        else if (type == Func.PACKAGE_TYPE_GAOJI)
            textdate.setText("高级用户");
        else if (type == Func.PACKAGE_TYPE_DINGYUE)
            textdate.setText("订阅用户");
    }

    private void refreshFlow()
    {
        TextView textflow = (TextView)findViewById(R.id.text_me_flow);
        // Prefixes the label to the stored flow string. If nothing has been saved, the label
        // appears with whatever value GetLocalString returns.
        textflow.setText("可用流量：" + Func.GetLocalString(this, Func.SAVE_REMAIN_FLOW));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
