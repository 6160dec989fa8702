/*
 * Opens the tapped product in WebViewActivity through a fixed item URL whose id parameter is the
 * product's id. It also passes the title, a type of 1 and the id itself as extras.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.Product;

class XiangSiItemClickListener implements AdapterView.OnItemClickListener {

	final XiangSiActivity activity;

	XiangSiItemClickListener(XiangSiActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list adapter must supply Product items, or this cast throws.
		Product item = (Product) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("type", 1);
		intent.putExtra("id", item.getId());
		intent.putExtra(
				"url",
				"http://cloud.vendor.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id="
						+ item.getId());
		activity.startActivity(intent);
		// The push-left animations are applied here directly, not through PendingTransition.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
