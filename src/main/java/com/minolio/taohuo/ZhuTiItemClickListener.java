/*
 * Handles taps on the ZhuTi list. The row whose id is 0 opens ADDZhuTiActivity for a result with
 * request code 1. Any other row opens the product's own URL in WebViewActivity with its title and
 * a type of 1.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.Product;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class ZhuTiItemClickListener implements AdapterView.OnItemClickListener {
	final ZhuTiActivity activity;

	ZhuTiItemClickListener(ZhuTiActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast runs before the id check, so even the id-0 row must be a Product or null.
		Product item = (Product) parent.getItemAtPosition(position);
		// The branch is picked by the row id, not by the position.
		if (id == 0) {
			Intent intent = new Intent(activity, ADDZhuTiActivity.class);
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			// Request code 1 is the code the result comes back with in ZhuTiActivity.
			activity.startActivityForResult(intent, 1);
		} else {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("type", 1);
			intent.putExtra("url", item.getUrl());
			PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
			activity.startActivity(intent);
		}
	}
}
