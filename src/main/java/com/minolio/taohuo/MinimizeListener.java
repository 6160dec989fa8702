/*
 * Dialog button handler that dismisses the dialog and moves the whole task to the background
 * without finishing it.
 */
package com.minolio.taohuo;

import android.content.DialogInterface;

class MinimizeListener implements DialogInterface.OnClickListener {
	final TabMainActivity activity;

	MinimizeListener(TabMainActivity activity) {
		this.activity = activity;
	}

	/**
	 * 最小化：关闭对话框，把应用退到后台。
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.moveTaskToBack(true);
	}
}
