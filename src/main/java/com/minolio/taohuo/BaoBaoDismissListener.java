/*
 * Hides BaoBaoActivity's backgroundImage view whenever the popup window using this listener is
 * dismissed.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.PopupWindow;

class BaoBaoDismissListener implements PopupWindow.OnDismissListener {

	final BaoBaoActivity activity;

	BaoBaoDismissListener(BaoBaoActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onDismiss() {
		activity.backgroundImage.setVisibility(View.GONE);
	}

}
