// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.OpenVPNService (the engine is not served
// by any registry): opens no tunnel and sends nothing; it only reports the states a connect and a
// stop go through, through VpnStatus.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {
    private static final String TAG = "OpenVPNService";

    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingConnected;

    private final IOpenVPNServiceInternal.Stub mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Reports CONNECTING for the profile's first connection at once, and CONNECTED for it from
     * the main looper afterwards.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null || profile.mConnections == null || profile.mConnections.length == 0) {
            Log.e(TAG, "no profile with a connection for UUID " + uuid);
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        cancelPendingConnected();
        Connection connection = profile.mConnections[0];
        final String server = connection.mServerName + ":" + connection.mServerPort
                + (connection.mUseUdp ? "/udp" : "/tcp");

        VpnStatus.setConnectedVPN(uuid);
        VpnStatus.updateStateString("CONNECTING", "Connecting to " + server, 0,
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);

        mPendingConnected = new Runnable() {
            @Override
            public void run() {
                mPendingConnected = null;
                if (VpnStatus.getLastLevel() == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {
                    VpnStatus.updateStateString("CONNECTED", "Connected to " + server, 0,
                            ConnectionStatus.LEVEL_CONNECTED);
                }
            }
        };
        mHandler.post(mPendingConnected);
        return START_NOT_STICKY;
    }

    /**
     * Reports NOPROCESS and stops the service. Returns false, reporting nothing, when no VPN was
     * connecting or connected.
     */
    boolean stopVPN(boolean replaceConnection) {
        cancelPendingConnected();
        stopSelf();
        if (VpnStatus.getLastLevel() == ConnectionStatus.LEVEL_NOTCONNECTED) {
            return false;
        }
        VpnStatus.updateStateString("NOPROCESS", "VPN stopped", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        return true;
    }

    @Override
    public void onDestroy() {
        cancelPendingConnected();
        super.onDestroy();
    }

    private void cancelPendingConnected() {
        if (mPendingConnected != null) {
            mHandler.removeCallbacks(mPendingConnected);
            mPendingConnected = null;
        }
    }
}
