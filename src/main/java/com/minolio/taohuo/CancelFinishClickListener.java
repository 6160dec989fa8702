/*
 * Dialog button handler for WelcomeActivity that cancels the dialog and then finishes the
 * activity.
 */
package com.minolio.taohuo;

import android.content.DialogInterface;

class CancelFinishClickListener implements DialogInterface.OnClickListener {

	final WelcomeActivity activity;

	CancelFinishClickListener(WelcomeActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		activity.finish();
	}
}
