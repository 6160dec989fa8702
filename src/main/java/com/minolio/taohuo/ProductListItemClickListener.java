/*
 * Opens WebViewActivity for any tapped product in the category grid. It passes type 1, the title,
 * the item id, and a link carrying that id, with a slide-left animation.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.GoodsItem;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class ProductListItemClickListener implements AdapterView.OnItemClickListener {
	final ProductListFragment fragment;
	ProductListItemClickListener(ProductListFragment fragment){
		this.fragment = fragment;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No position is skipped here, so every row, including position 1, must be a GoodsItem.
		GoodsItem item = (GoodsItem)parent.getItemAtPosition(position);
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("id", item.getNumIid());
		intent.putExtra("url", "http://links.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id="+item.getNumIid());
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		fragment.startActivity(intent);
		// The host activity is used because a Fragment has no overridePendingTransition. The call
		// has to follow startActivity immediately.
		fragment.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
