// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.ConnectionStatus (the engine is not
// served by any registry): the levels the app and the stand-in service use.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED
}
