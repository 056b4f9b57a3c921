/*
 * Main connection screen. It shows the saved line's country and flag and the remaining flow, and
 * it starts or stops the VPN through the MainActivity handed in by SetMain. EventBus events
 * refresh the flow text or the country after a line is chosen. The screen registers in onCreate
 * and unregisters in onDestroy. The connect button reads mState, which is set from outside.
 * setConnect receives the connection outcome and either updates the button image or restarts a
 * connection that was queued while the old one closed.
 */
package com.lorsarix.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorsarix.android.ui.activity.MainActivity;

import de.blinkt.openvpn.core.ConnectionStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityLink extends ActivityBase {

    TextView mCountry;
    TextView mFlow;
    ImageView mImgFlag;

    /**
     * Must be set through SetMain before the connect button is used, since every start and stop
     * goes through it.
     */
    MainActivity m_Main;
    public void SetMain(MainActivity m) { m_Main = m; }

    public ConnectionStatus mState = ConnectionStatus.LEVEL_NOTCONNECTED;
    /**
     * Set only by linkToVPN and cleared on a user disconnect. This means the failure toast in
     * setConnect appears only for a connection the user started.
     */
    public boolean m_bClickLink = false;

    /**
     * Set when the user presses connect while the link is in neither the connected nor the
     * not-connected state. The next setConnect(false) then starts a fresh link instead of
     * reporting failure.
     */
    private boolean m_bLinkPreClose = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent evt) {
        int page = evt.getPage();
        if (page == Func.VIEW_REFRESH_FLOW)
        {
            updateFlow();
        }
        else if (page == Func.VIEW_LINELIST_SEL)
        {
            setCountry();
        }
    }

    public void setConnect(boolean bconnect)
    {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_link_connect);
        if (bconnect)
        {
            btn.setBackgroundResource(R.drawable.link_yes);
        }
        else
        {
            // a reconnect was requested while the old link was closing
            if (m_bLinkPreClose) {
                m_bLinkPreClose = false;
                linkToVPN();
            } else {
                if (m_bClickLink) {
                    Func.showToast(this, this.getResources().getString(R.string.link_err));
                }
                btn.setBackgroundResource(R.drawable.link_no);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_link);

        EventBus.getDefault().register(this);

        mImgFlag = (ImageView)findViewById(R.id.img_link_flag);
        mCountry = (TextView)findViewById(R.id.text_link_country);
        mFlow = (TextView)findViewById(R.id.text_link_flow);

        mFlow.setText("");

        ImageButton btnline = (ImageButton)findViewById(R.id.btn_link_line);
        LinearLayout linline = (LinearLayout)findViewById(R.id.lin_link_line);
        View.OnClickListener clickline = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityLink.this, ActivityLineSel.class);
                // The request code is VIEW_LINELIST_SEL. The country is also refreshed by the
                // EventBus VIEW_LINELIST_SEL event.
                startActivityForResult(intent, Func.VIEW_LINELIST_SEL);
            }
        };

        linline.setOnClickListener(clickline);
        btnline.setOnClickListener(clickline);

        setCountry();
        updateFlow();

        ImageButton btnconnect = (ImageButton)findViewById(R.id.btn_link_connect);
        btnconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases. Not connected starts a link. Connected stops it. Any in-between
                // state stops the current link and queues a restart through m_bLinkPreClose.
                if (mState != ConnectionStatus.LEVEL_CONNECTED) {
                    if (mState == ConnectionStatus.LEVEL_NOTCONNECTED)
                    {
                        linkToVPN();
                    } else {
                        m_bLinkPreClose = true;
                        ActivityLink.this.m_Main.disconnectVPN();
                    }
                }
                else
                {
                    if (mState == ConnectionStatus.LEVEL_CONNECTED) {
                        // Clearing this before disconnecting keeps setConnect(false) from showing
                        // the failure toast for a deliberate stop.
                        m_bClickLink = false;
                        ActivityLink.this.m_Main.disconnectVPN();
                    }
                }

            }
        });
    }

    private void linkToVPN()
    {
        String addr = Func.GetLocalString(ActivityLink.this, Func.SAVE_LINE_ADDR);
        // With no saved line address, only a toast is shown and no connection is attempted.
        if (addr.length() == 0) {
            Func.showToast(ActivityLink.this, ActivityLink.this.getResources().getString(R.string.link_noline));
        }
        else {
            m_bClickLink = true;
            m_Main.startVPN();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void updateFlow()
    {
        String flow = Func.GetLocalString(this, Func.SAVE_REMAIN_FLOW);
        mFlow.setText(flow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored even when the result code matches.
        if(data == null){
            return ;
        }

        if (resultCode==Func.VIEW_LINELIST_SEL)
        {
            setCountry();
        }
    }

    private void setCountry()
    {
        String line_country = Func.GetLocalString(this, Func.SAVE_LINE_COUNTRY);
        mCountry.setText(line_country);

        String imgstr = Func.getFlagFromName(line_country);
        // getIdentifier returns 0 when no drawable has that name, which leaves the flag with no
        // background.
        int resid = this.getResources().getIdentifier(imgstr, "drawable", getPackageName());
        mImgFlag.setBackgroundResource(resid);
    }
}
