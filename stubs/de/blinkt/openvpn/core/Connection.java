// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.Connection (the engine is not served by
// any registry): one `remote` of a profile.
package de.blinkt.openvpn.core;

public class Connection {
    public String mServerName;
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
}
