// Stand-in for the OpenVPN engine's de.blinkt.openvpn.core.PRNGFixes (the engine is not served by
// any registry).
package de.blinkt.openvpn.core;

public final class PRNGFixes {

    /**
     * The original patched the random generator of old Android versions (API 16 to 18). Nothing
     * to fix on this host (API 35), so this does nothing.
     */
    public static void apply() {
    }
}
