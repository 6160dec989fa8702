/*
 * Reads the tapped row through parent.getItemAtPosition, so the grid's adapter must return
 * GoodsItem objects or the cast throws. WebViewActivity loads the "url" extra under the "title"
 * extra, and with a non-empty "id" it also asks for the item's keywords.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.GoodsItem;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

/**
 * Opens the tapped goods item in WebViewActivity with type 1, its title, its id and a goto link
 * ending in that id.
 */
class MainActivity2ItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity2 activity;

	MainActivity2ItemClickListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GoodsItem item = (GoodsItem) parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("id", item.getId());
		intent.putExtra("url", "http://links.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id=" + item.getId());
		// overridePendingTransition only takes effect when called right after startActivity, so
		// the same pair is applied there as well as handed to PendingTransition.
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
