/*
 * Hides XiangSiActivity's backgroundView whenever the popup window using this listener is
 * dismissed.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.PopupWindow;

class XiangSiDismissListener implements PopupWindow.OnDismissListener {

	final XiangSiActivity activity;

	XiangSiDismissListener(XiangSiActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onDismiss() {
		activity.backgroundView.setVisibility(View.GONE);
	}
}
