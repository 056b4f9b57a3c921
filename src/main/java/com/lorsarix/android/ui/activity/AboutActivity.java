/*
 * Sets the shared action-bar title and back icon, then fills txt_version by formatting the
 * installed package's versionName with R.string.version.
 */
package com.lorsarix.android.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.lorsarix.android.R;

/**
 * Shows the app's name and version under the action bar with its back icon.
 */
public class AboutActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetTitle(R.string.about, 0);
		ShowActionBarIcons(true, R.id.action_back);

		setContentView(R.layout.activity_about);

		// If the package lookup fails, this stays empty and the text shows the format with a blank
		// version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.txt_version)).setText(getString(R.string.version, version));
	}
}
