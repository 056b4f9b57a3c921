// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.ProfileManager (the engine is not served
// by any registry): keeps profiles in memory by UUID, nothing is saved.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.HashMap;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static ProfileManager instance;

    private final HashMap<String, VpnProfile> profiles = new HashMap<String, VpnProfile>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    /**
     * The profile with this UUID string, or null.
     */
    public static VpnProfile get(Context context, String profileUUID) {
        if (profileUUID == null) {
            return null;
        }
        ProfileManager pm = getInstance(context);
        synchronized (pm) {
            return pm.profiles.get(profileUUID);
        }
    }
}
