/*
 * Flips the clicked entry's flag between "1" and "0" and tells the activity's adapter to redraw,
 * so the new selection shows at once.
 */
package com.minolio.taohuo;

import android.view.View;
import android.widget.AdapterView;

class ADDZhuTiItemClickListener implements AdapterView.OnItemClickListener {

	final ADDZhuTiActivity activity;

	ADDZhuTiItemClickListener(ADDZhuTiActivity activity) {
		this.activity = activity;
	}

	// 切换点击项的选中状态
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any flag other than "1" becomes "1".
		if (activity.items.get(position).getFlag().equals("1")) {
			activity.items.get(position).setFlag("0");
		} else {
			activity.items.get(position).setFlag("1");
		}
		activity.adapter.notifyDataSetChanged();
	}
}
