/*
 * Starts a search in GuangYiGuangActivity when the keyboard's search action fires.
 */
package com.minolio.taohuo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final GuangYiGuangActivity activity;

	SearchEditorActionListener(GuangYiGuangActivity activity) {
		this.activity=activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			activity. startSearch();
		}

		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
