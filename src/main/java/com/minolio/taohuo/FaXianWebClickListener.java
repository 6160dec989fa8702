/*
 * Opens one of two fixed web pages in WebViewActivity for taps in the FaXian web list. Each page
 * is titled with the matching entry of the activity's titles1 array and uses a type of 1.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class FaXianWebClickListener implements AdapterView.OnItemClickListener {
	
	final FaXianActicity activity;
	
	FaXianWebClickListener(FaXianActicity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Only positions 0 and 1 fill in the target class and extras, so titles1 needs entries at
		// both of those indexes.
		switch (position) {
		case 0:
			intent.setClass(activity, WebViewActivity.class);
			intent.putExtra("title", activity.titles1[position]);
			intent.putExtra("type", 1);
			intent.putExtra("url", "http://zhekou.vendor.example/lws/view/ixmerex_shop.php?id=9&app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android");
			break;
		case 1:
			intent.setClass(activity, WebViewActivity.class);
			intent.putExtra("title", activity.titles1[position]);
			intent.putExtra("type", 1);
			intent.putExtra("url", "http://app.api.vendor.example/tb99/iphone/API/app_qipa.php#/-index/1");
			break;
		}
		// The push-left pair is stored with PendingTransition before startActivity, the same way
		// for either row.
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		activity.startActivity(intent);
	}
}
