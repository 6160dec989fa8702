/*
 * Reacts to each change of the search text. The clear and search buttons are shown only while the
 * text is not empty. On every change a SuggestLoadTask is started for the suggestion URL built
 * from the current text.
 */
package com.minolio.taohuo;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SuggestTextWatcher implements TextWatcher {

	final GuangYiGuangActivity activity;

	SuggestTextWatcher(GuangYiGuangActivity activity) {
		this.activity=activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void afterTextChanged(Editable s) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() <= 0) {
			activity.clearButton.setVisibility(View.GONE);
			activity.searchButton.setVisibility(View.GONE);
		} else {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
		}

		// The text is URL-encoded as UTF-8, so spaces and non-ASCII characters stay valid in the
		// query. Java platforms must support UTF-8, so this catch is not expected to run.
		try {
			// A SuggestLoadTask starts on every change, including when the text becomes empty.
			activity.new SuggestLoadTask(activity).execute("http://cloud.vendor.example/suggest/suggest.php?q="
					+ URLEncoder.encode(s.toString(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
