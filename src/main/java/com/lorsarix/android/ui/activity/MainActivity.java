/*
 * Hosts the app's three bottom tabs and drives the VPN connection. Tapping a tab layout calls
 * SwitchContent, which highlights that tab and swaps a new fragment into main_content. onCreate
 * binds to OpenVPNService and registers with VpnStatus; the bound interface is kept in mService
 * and the latest state keyword in mState, and onDestroy undoes both. connectButtonClicked reads
 * mState to choose between two paths. startVPN builds a profile from the bundled client.ovpn plus
 * the saved server address and hands it to LaunchVPN. disconnectVPN asks the bound service to
 * stop.
 */
package com.lorsarix.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsarix.android.AppConstant;
import com.lorsarix.android.AppPreference;
import com.lorsarix.android.Func;
import com.lorsarix.android.MessageEvent;
import com.lorsarix.android.R;
import com.lorsarix.android.ui.fragment.BaseFragment;
import com.lorsarix.android.ui.fragment.BuyFragment;
import com.lorsarix.android.ui.fragment.ConnectFragment;
import com.lorsarix.android.ui.fragment.MyFragment;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import billing.BillingService;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends BaseActionBarActivity implements View.OnClickListener, VpnStatus.StateListener{
	private static final String TAG = "MainActivity";
	/**
	 * Static handle so other classes can reach the live activity; onDestroy clears it only if it
	 * still points at this object, so a newer instance created before the old one is destroyed
	 * keeps its reference.
	 */
	public static MainActivity instance;
	
	ImageView img_connect,img_buy,img_my;
	TextView txt_connect,txt_buy,txt_my;
	
	BaseFragment mCurrentFragment;
	/**
	 * -1 matches no tab, so the first SwitchContent call from onCreate never takes the early
	 * return for reselecting the current tab.
	 */
	int mCurrentFragmentIndex = -1;
	int mFirstFragmentIndex = AppConstant.SW_FRAGMENT_CONNECT;
	
    /**
     * Last state keyword delivered through updateState; connectButtonClicked branches on it.
     */
    private String mState;
    
    /**
     * Null until the bind started in onCreate completes, and null again after the service
     * disconnects; disconnectVPN does nothing while it is null.
     */
    private IOpenVPNServiceInternal mService;
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
        	mService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {
        	mService = null;
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		SetTitle(R.string.app_name, 0);
		
		setContentView(R.layout.activity_main);
		
		img_connect = (ImageView) findViewById(R.id.img_connect);
		img_buy = (ImageView) findViewById(R.id.img_buy);
		img_my = (ImageView) findViewById(R.id.img_my);
		
		txt_connect = (TextView) findViewById(R.id.txt_connect);
		txt_buy = (TextView) findViewById(R.id.txt_buy);
		txt_my = (TextView) findViewById(R.id.txt_my);
		
		findViewById(R.id.layout_connect).setOnClickListener(this);  	
		findViewById(R.id.layout_buy).setOnClickListener(this);
		findViewById(R.id.layout_my).setOnClickListener(this);
		
		// Must run after the tab views are looked up, because SwitchContent recolours them.
		SwitchContent(mFirstFragmentIndex, null);
		
		// The bind is asynchronous: mService is only set once onServiceConnected fires, so a
		// disconnect requested before then is ignored.
		Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        VpnStatus.addStateListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.layout_connect:
			SwitchContent(AppConstant.SW_FRAGMENT_CONNECT, null);
			break;
		case R.id.layout_buy:
			SwitchContent(AppConstant.SW_FRAGMENT_BUY, null);
			break;
		case R.id.layout_my:
			SwitchContent(AppConstant.SW_FRAGMENT_MY, null);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the bind and listener registration from onCreate so VpnStatus stops calling back
		// into a destroyed activity.
		unbindService(mConnection);
		VpnStatus.removeStateListener(this);
		if (instance == this) instance = null;
		super.onDestroy();
	}
	
	@Override
	public void setConnectedVPN(String uuid) {
		
	}

	@Override
	public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
		// Only the state keyword is kept; the log message, resource id and level are dropped.
		this.mState = state;
	}
	
	@Override
	public void onBackPressed() {
		onBackButtonPressed();
	}
	
	public void connectButtonClicked() {
		// Only the idle states NOPROCESS and EXITING start a new connection; any other state,
		// including the ones reported while connecting, is treated as active and leads to a
		// disconnect.
		if (mState.equals("NOPROCESS") || mState.equals("EXITING")) {
        	startVPN();
        } else {
        	disconnectVPN();
        }
	}
	
	private ProfileManager getPM() {
        return ProfileManager.getInstance(this);
    }
	
	public void startVPN() {
		try {
			// The profile is parsed from the asset on every call, so each start creates another
			// VpnProfile and registers it with ProfileManager.
			InputStream openVpnConnectFile = getResources().getAssets().open("client.ovpn");
			InputStreamReader isr = new InputStreamReader(openVpnConnectFile);
			
			ConfigParser cp = new ConfigParser();
			cp.parseConfig(isr);	
			isr.close();
			
			VpnProfile vp = cp.convertProfile();
			vp.mUsername = "VPN_USERNAME";
			vp.mPassword = "VPN_PASSWORD";
			vp.mName = "LorsaRix";
			
			// Every connection entry in the parsed config is pointed at the address that
			// ServerActivity.selectServer saved under SERVER_IP, or at a built-in default,
			// overriding the remote hosts written in the asset file.
			Connection[] connections =  vp.mConnections;
			for (Connection connection : connections) {
				connection.mServerName = AppPreference.getStr(AppPreference.KEY.SERVER_IP, "203.0.113.10");
			}
			
			// The profile must be registered before launch because LaunchVPN receives only its
			// UUID in the intent.
			getPM().addProfile(vp);
			
			Intent intent = new Intent(this, LaunchVPN.class);
			intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", vp.getUUID().toString());
			intent.putExtra("de.blinkt.openvpn.showNoLogWindow", true);
			intent.setAction(Intent.ACTION_MAIN);
			startActivity(intent);
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ConfigParser.ConfigParseError e) {
			e.printStackTrace();
		}
	}
	
	public void disconnectVPN() {
		if (mService != null) {
        	try {
				mService.stopVPN(false);
			} catch (RemoteException e) {
				// A RemoteException from the bound service goes to the VPN log instead of
				// propagating to the caller.
				VpnStatus.logException(e);
			}
        }
	}

	/**
	 * Asks the store's billing service whether productId is paid; the user is told when it is not.
	 */
	public void Purchase_google(String productId) {
		if (!BillingService.isPaid(productId)) {
			Toast.makeText(this, R.string.purchase_not_paid, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Makes the pages re-read the remaining flow.
	 */
	public void timerFunc() {
		// Posted on the default EventBus, so every subscriber registered for MessageEvent receives
		// it, not only the visible fragment.
		EventBus.getDefault().post(new MessageEvent(Func.VIEW_REFRESH_FLOW, 0, 0));
	}
	
	/**
	 * Takes an AppConstant.SW_FRAGMENT_* index. Reselecting the current index returns early.
	 * Every switch creates a new fragment, so tab state is not kept. Any other index clears all
	 * highlights and commits the previous fragment again.
	 */
	public void SwitchContent(int FragmentIndex,Bundle extra){
        // Returning here also drops extra when the tab is already showing.
        if (mCurrentFragmentIndex == FragmentIndex ) {
        	return;
        }
		
        // All three tabs are reset to the unselected icon and blue text first, and the branch
        // below repaints only the matching one, so a known index leaves exactly one tab
        // highlighted.
        img_connect.setBackgroundResource(R.drawable.ic_main_link_unselect);
        img_buy.setBackgroundResource(R.drawable.ic_main_buy_unselect);
        img_my.setBackgroundResource(R.drawable.ic_main_my_unselect);
        
        txt_connect.setTextColor(getResources().getColor(R.color.text_blue));	
        txt_buy.setTextColor(getResources().getColor(R.color.text_blue));	
        txt_my.setTextColor(getResources().getColor(R.color.text_blue));	
        
 	    // Stored before the branch, so an unknown index is still recorded and a repeat call with
 	    // it returns early.
 	    mCurrentFragmentIndex = FragmentIndex;
 	    
 	    if (mCurrentFragmentIndex == AppConstant.SW_FRAGMENT_CONNECT) {
        	mCurrentFragment = ConnectFragment.newInstance();
        	
        	img_connect.setBackgroundResource(R.drawable.ic_main_link_select);
 	    	txt_connect.setTextColor(getResources().getColor(R.color.white));	
        }else if (mCurrentFragmentIndex == AppConstant.SW_FRAGMENT_BUY) {
        	mCurrentFragment = BuyFragment.newInstance();
        	
        	img_buy.setBackgroundResource(R.drawable.ic_main_buy_select);
 	    	txt_buy.setTextColor(getResources().getColor(R.color.white));	
        } else if (mCurrentFragmentIndex == AppConstant.SW_FRAGMENT_MY) {
        	mCurrentFragment = MyFragment.newInstance();

        	img_my.setBackgroundResource(R.drawable.ic_main_my_select);
 	    	txt_my.setTextColor(getResources().getColor(R.color.white));	
        }
 	    
        if (mCurrentFragment != null) {
        	// An exception from setArguments or from the commit, such as a commit after the state
        	// has been saved, is only printed; the index and highlights have already changed while
        	// the shown fragment stays the same.
        	try {
        		if (extra != null) {
        			mCurrentFragment.setArguments(extra);
	            }
	 	    	getSupportFragmentManager().beginTransaction().replace(R.id.main_content, mCurrentFragment).commit();
			} catch (Exception e) {
			    e.printStackTrace();
			}
        }
	}
	
	/**
	 * Double-press guard: the first back press shows a hint and arms this flag, and a second press
	 * before the delayed reset finishes the activity.
	 */
	boolean isBackAllowed = false;
    private void onBackButtonPressed() {
        if (!isBackAllowed) {
            Toast.makeText(MainActivity.this, R.string.msg_alert_on_back_pressed, Toast.LENGTH_SHORT).show();
            isBackAllowed = true;
            // Reset the flag after 2 seconds
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	isBackAllowed = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }
}
