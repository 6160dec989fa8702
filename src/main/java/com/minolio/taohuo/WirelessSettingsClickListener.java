/*
 * Dialog button handler that opens the system wireless settings screen and does not finish
 * WelcomeActivity.
 */
package com.minolio.taohuo;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {

	final WelcomeActivity activity;

	WirelessSettingsClickListener(WelcomeActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ACTION_WIRELESS_SETTINGS is the standard system action for the wireless settings screen.
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		activity.startActivity(intent);
	}
}
