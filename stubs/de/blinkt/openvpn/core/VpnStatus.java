// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.VpnStatus (the engine is not served by
// any registry): keeps the last state and tells the listeners about every change.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.ArrayList;

public class VpnStatus {
    private static final String TAG = "VpnStatus";

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    private static final Object lock = new Object();
    private static final ArrayList<StateListener> stateListener = new ArrayList<StateListener>();

    private static String mLastState = "NOPROCESS";
    private static String mLastStateMessage = "No process running";
    private static int mLastStateResId = 0;
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /**
     * Adds the listener and reports the current state to it at once, on the caller's thread.
     */
    public static void addStateListener(StateListener sl) {
        String state;
        String msg;
        int resId;
        ConnectionStatus level;
        synchronized (lock) {
            if (!stateListener.contains(sl)) {
                stateListener.add(sl);
            }
            state = mLastState;
            msg = mLastStateMessage;
            resId = mLastStateResId;
            level = mLastLevel;
        }
        sl.updateState(state, msg, resId, level);
    }

    public static void removeStateListener(StateListener sl) {
        synchronized (lock) {
            stateListener.remove(sl);
        }
    }

    /**
     * Records the state and tells every listener, on the caller's thread.
     */
    public static void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        ArrayList<StateListener> listeners;
        synchronized (lock) {
            mLastState = state;
            mLastStateMessage = msg;
            mLastStateResId = resid;
            mLastLevel = level;
            listeners = new ArrayList<StateListener>(stateListener);
        }
        for (StateListener sl : listeners) {
            sl.updateState(state, msg, resid, level);
        }
    }

    public static void setConnectedVPN(String uuid) {
        ArrayList<StateListener> listeners;
        synchronized (lock) {
            listeners = new ArrayList<StateListener>(stateListener);
        }
        for (StateListener sl : listeners) {
            sl.setConnectedVPN(uuid);
        }
    }

    static ConnectionStatus getLastLevel() {
        synchronized (lock) {
            return mLastLevel;
        }
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "Error", e);
    }
}
