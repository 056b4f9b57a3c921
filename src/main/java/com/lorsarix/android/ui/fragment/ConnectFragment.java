/*
 * Main VPN screen: it shows the saved or chosen server, one of three state buttons, and an
 * animated connecting button. VpnStatus sends raw state strings to updateState, which maps them to
 * three UserModel states. setState then switches button visibility on the UI thread. A Timer
 * cycles the connecting drawables, and clicks go either to MainActivity.connectButtonClicked or to
 * ServerActivity. The state listener and the timer start in onCreateView and onDestroyView stops
 * both.
 */
package com.lorsarix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.android.AppPreference;
import com.lorsarix.android.R;
import com.lorsarix.android.model.UserModel;
import com.lorsarix.android.model.server.ServerResult;
import com.lorsarix.android.ui.activity.MainActivity;
import com.lorsarix.android.ui.activity.ServerActivity;
import com.lorsarix.android.utils.ResourceUtil;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectFragment extends BaseFragment implements View.OnClickListener, VpnStatus.StateListener {

    private static final String TAG = "ConnectFragment";

    /**
     * Assigned in onCreate so other classes can reach the live fragment; it keeps pointing at the
     * last fragment created.
     */
    public static ConnectFragment instance;
    MainActivity mActivity;
    ImageView   btn_disconnected, btn_connecting, btn_connected;
    ImageView   img_flag;
    TextView    txt_country;
    TextView    txt_remaining;
    TextView    btn_receive, txt_received;
    /**
     * Last raw VPN state string, written only by updateState.
     */
    private String              mState;

    /* ########### Connecting Animator Section ############## */
    Timer               timer;
    /**
     * Next animation frame, 0 to 3; it is read and written only inside runOnUiThread, so the timer
     * thread never touches it directly.
     */
    int                 index       =   0;
    TextView            txt_connection_state;


    /* ########### create new fragment ############## */

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        instance    =   this;
        mActivity   =   MainActivity.instance;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_connect, container, false);

        /* ########## assign the views with ids ############ */

        btn_disconnected    =   (ImageView)mView.findViewById(R.id.btn_disconnected);
        btn_connecting      =   (ImageView)mView.findViewById(R.id.btn_connecting);
        btn_connected       =   (ImageView)mView.findViewById(R.id.btn_connected);
        img_flag            =   (ImageView)mView.findViewById(R.id.img_flag);
        txt_country         =   (TextView)mView.findViewById(R.id.txt_country);
        txt_remaining       =   (TextView)mView.findViewById(R.id.txt_remaining);
        btn_receive         =   (TextView)mView.findViewById(R.id.btn_receive);
        txt_received        =   (TextView)mView.findViewById(R.id.txt_received);
        txt_connection_state=   (TextView)mView.findViewById(R.id.txt_connection_state);


        /* ########## assign the controls with listeners ############ */

        btn_disconnected.setOnClickListener(this);
        btn_connecting.setOnClickListener(this);
        btn_connected.setOnClickListener(this);
        mView.findViewById(R.id.layout_server).setOnClickListener(this);
        mView.findViewById(R.id.layout_remaining).setOnClickListener(this);
        mView.findViewById(R.id.btn_receive).setOnClickListener(this);

        initialize();

        // Registered after initialize so the views exist before any state callback; removed again
        // in onDestroyView.
        VpnStatus.addStateListener(this);
        return mView;
    }


    private void initialize() {

        // Reads the last saved server. An empty country code means none is saved, so the flag is
        // hidden and the not_connected text is shown.
        String country = AppPreference.getStr(AppPreference.KEY.SERVER_COUNTRY_CODE, "");
        String name = AppPreference.getStr(AppPreference.KEY.SERVER_NAME, "");
        if (TextUtils.isEmpty(country)) {
            img_flag.setVisibility(View.GONE);
            txt_country.setText(getString(R.string.not_connected));
        } else {
            img_flag.setVisibility(View.VISIBLE);
            // The drawable name comes from the country code, e.g. "US" gives "flag_us";
            // Locale.ENGLISH keeps lowercasing the same on devices with other locales.
            String flag_name = "flag_" + country.toLowerCase(Locale.ENGLISH);
            img_flag.setBackgroundResource(ResourceUtil.GetFlagDrawableResouceId(flag_name));
            txt_country.setText(name);
        }

        txt_remaining.setText("3 Days 1 hours, 5 minutes");
        btn_receive.setVisibility(View.VISIBLE);
        txt_received.setVisibility(View.GONE);

        UpdateConnectingTask    task    =   new UpdateConnectingTask();
        // Fires immediately and then every 200 ms, so one four-frame cycle takes 800 ms; it runs
        // even while btn_connecting is hidden, until the view is destroyed.
        timer = new Timer();
        timer.scheduleAtFixedRate(task, 0, 200);
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Stopping the timer and the listener keeps them from touching views after they are gone;
        // each onCreateView makes a new Timer.
        timer.cancel();
        VpnStatus.removeStateListener(this);
    }


    @Override
    public void onRefresh() {

    }


    @Override
    public void setConnectedVPN(String uuid) {

    }


    /**
     * All eleven setup and handshake states show as connecting. States not listed leave the
     * buttons unchanged, and state must be non-null because a switch on a null String throws.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {

        Log.i(TAG, "state: " + state + ", logmessage=" + logmessage);
        mState  =   state;
        switch (state) {
            case "USER_VPN_PERMISSION":
            case "VPN_GENERATE_CONFIG":
            case "NONETWORK":
            case "CONNECTING":
            case "TCP_CONNECT":
            case "WAIT":
            case "AUTH":
            case "GET_CONFIG":
            case "ASSIGN_IP":
            case "ADD_ROUTES":
            case "RESOLVE":
                setState(UserModel.SERVER_STATE_CONNECTING);
                break;
            case "CONNECTED":
                setState(UserModel.SERVER_STATE_CONNECTED);
                break;
            case "NOPROCESS":
            case "EXITING":
                setState(UserModel.SERVER_STATE_DISCONNECTED);
                break;
        }
    }


    /* ########## set server when changed ############# */

    public void setServer(ServerResult server) {

        // Updates only the display from the given server, without reading or writing preferences;
        // server.country_code must be non-null for toLowerCase.
        img_flag.setVisibility(View.VISIBLE);
        String flag_name = "flag_" + server.country_code.toLowerCase(Locale.ENGLISH);
        img_flag.setBackgroundResource(ResourceUtil.GetFlagDrawableResouceId(flag_name));
        txt_country.setText(server.name);
    }


    /* ############ control onclick ############ */

    @Override
    public void onClick(View v) {

        // All three state buttons call the same MainActivity method, whichever one is visible.
        switch (v.getId())
        {
            case R.id.btn_disconnected:
            case R.id.btn_connecting:
            case R.id.btn_connected:
                MainActivity.instance.connectButtonClicked();
                break;
            case R.id.layout_server:
                startActivity(new Intent(mActivity, ServerActivity.class));
                // Slide transition for the server list, the same one MyFragment uses.
                mActivity.overridePendingTransition(R.anim.in_left, R.anim.out_left);
                break;
            case R.id.btn_receive:
                receive();
                break;
        }
    }


    /* ############ Change button UI when vpn state changed ############ */

    private void setState(final int state) {

        // Posted through the activity so the view changes happen on the UI thread, whichever
        // thread calls setState.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state)
                {
                    case UserModel.SERVER_STATE_DISCONNECTED:
                        btn_disconnected.setVisibility(View.VISIBLE);
                        btn_connecting.setVisibility(View.GONE);
                        btn_connected.setVisibility(View.GONE);
                        // Exactly one of the three buttons is visible after each case.
                        txt_connection_state.setText("Disconnected");
                        break;
                    case UserModel.SERVER_STATE_CONNECTING:
                        btn_disconnected.setVisibility(View.GONE);
                        btn_connecting.setVisibility(View.VISIBLE);
                        btn_connected.setVisibility(View.GONE);
                        txt_connection_state.setText("Connecting...");
                        break;
                    case UserModel.SERVER_STATE_CONNECTED:
                        btn_disconnected.setVisibility(View.GONE);
                        btn_connecting.setVisibility(View.GONE);
                        btn_connected.setVisibility(View.VISIBLE);
                        txt_connection_state.setText("Connected");
                        break;
                }
            }
        });
    }


    /**
     * Only swaps which view is visible; initialize resets both each time the view is created.
     */
    private void receive() {

        btn_receive.setVisibility(View.GONE);
        txt_received.setVisibility(View.VISIBLE);
    }





    /* ============ period task =============== */

    class UpdateConnectingTask extends TimerTask {
        /**
         * Runs on the Timer's own thread, skips the tick when MainActivity.instance is null, and
         * posts view work to the UI thread.
         */
        public void run() {
            if (MainActivity.instance != null)
            {
                MainActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Trace: index 0 shows frame 1 and becomes 1; index 1 and 2 step the same
                        // way; index 3 shows frame 4, is set to -1, and the increment brings it
                        // back to 0.
                        if (index == 0) btn_connecting.setBackgroundResource(R.drawable.btn_connecting1);
                        else if (index == 1) btn_connecting.setBackgroundResource(R.drawable.btn_connecting2);
                        else if (index == 2) btn_connecting.setBackgroundResource(R.drawable.btn_connecting3);
                        else {
                            btn_connecting.setBackgroundResource(R.drawable.btn_connecting4);
                            index = -1;
                        }

                        index++;
                    }
                });
            }
        }
    }
}
