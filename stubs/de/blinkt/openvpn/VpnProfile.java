// Stand-in for the OpenVPN engine's de.blinkt.openvpn.VpnProfile (the engine is not served by any
// registry): only the members the app uses.
package de.blinkt.openvpn;

import java.util.UUID;

import de.blinkt.openvpn.core.Connection;

/**
 * One VPN profile, as ConfigParser.convertProfile() builds it from an .ovpn file.
 */
public class VpnProfile {
    public String mName;
    public String mUsername;
    public String mPassword;
    public Connection[] mConnections = new Connection[0];

    private final UUID mUuid = UUID.randomUUID();

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
