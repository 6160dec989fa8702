/*
 * Keeps the banner page indicator in step with the item selected in the gallery.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AdapterView;

class MainBannerSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final MainActivity activity;
	
	MainBannerSelectedListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		int count = activity.banners.size();
		// With no banners it returns early, which also avoids the modulo by zero below.
		if (count == 0) {
			return;
		}

		// Positions wrap by the banner count: position 7 with 3 banners shows page 1.
		activity.pageIndicator.setCurrentPage(position % count);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
