/*
 * Opens the tapped banner's link in WebViewActivity with its title and a type of 1. The push-left
 * pair is stored with PendingTransition first.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.BannerItem;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class MainItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	MainItemClickListener(MainActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int count = activity.banners.size();
		// With no banners there is nothing to open, and the modulo below would divide by zero.
		if (count == 0) {
			return;
		}

		// The row id is wrapped by the banner count to pick a banner: id 5 with 3 banners selects
		// banners.get(2).
		BannerItem banner = activity.banners.get((int) id % count);
		String url = banner.getLink();
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", banner.getTitle());
		intent.putExtra("type", 1);
		intent.setClass(activity, WebViewActivity.class);
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		activity.startActivity(intent);
	}

}
