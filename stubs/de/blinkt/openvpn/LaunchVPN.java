// Stand-in for the OpenVPN engine's de.blinkt.openvpn.LaunchVPN (the engine is not served by any
// registry): finds the profile and starts OpenVPNService, with no permission dialog and no UI.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

public class LaunchVPN extends Activity {
    private static final String TAG = "LaunchVPN";

    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uuid = getIntent().getStringExtra(EXTRA_KEY);
        VpnProfile profile = ProfileManager.get(this, uuid);
        if (profile == null) {
            Log.e(TAG, "no profile with UUID " + uuid);
        } else {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.putExtra(OpenVPNService.EXTRA_PROFILE_UUID, uuid);
            startService(intent);
        }
        finish();
    }
}
