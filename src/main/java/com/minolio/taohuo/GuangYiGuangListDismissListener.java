/*
 * Hides GuangYiGuangListActivity's bgImage view whenever the popup window using this listener is
 * dismissed.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.PopupWindow;

class GuangYiGuangListDismissListener implements PopupWindow.OnDismissListener {

	final GuangYiGuangListActivity activity;

	GuangYiGuangListDismissListener(GuangYiGuangListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onDismiss() {
		activity.bgImage.setVisibility(View.GONE);
	}
}
