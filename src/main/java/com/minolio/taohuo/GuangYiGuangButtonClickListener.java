package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;

import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class GuangYiGuangButtonClickListener implements View.OnClickListener {
	
	final GuangYiGuangActivity activity;

	GuangYiGuangButtonClickListener(GuangYiGuangActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The url is the "name" value of the first entry in the current tab's data in allData, so
		// that tab needs at least one entry.
		intent.putExtra("url",
				activity.allData.get(activity.currentIndex).get(0).get(
						"name"));
		// currentIndex also indexes tabTitles.
		intent.putExtra("title", activity.tabTitles[activity.currentIndex]);
		intent.putExtra("type", 1);
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		activity.startActivity(intent);
	}
}
