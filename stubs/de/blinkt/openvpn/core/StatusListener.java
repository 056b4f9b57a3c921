// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.StatusListener (the engine is not
// served by any registry): logs every VPN state change.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class StatusListener implements VpnStatus.StateListener {
    private static final String TAG = "OpenVPN";

    public void init(Context c) {
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        Log.i(TAG, state + " (" + level + "): " + logmessage);
    }

    @Override
    public void setConnectedVPN(String uuid) {
        Log.i(TAG, "profile " + uuid);
    }
}
