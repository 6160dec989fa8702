/*
 * Opens GuangYiGuangListActivity for the tapped ZheKou item. It passes a data URL built from the
 * item's id, the item's title, the id itself and a goin flag of 1.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class ZheKouItemClickListener implements AdapterView.OnItemClickListener {

	final ZheKouActivity activity;

	ZheKouItemClickListener(ZheKouActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {

		// activity.items is read by position, so the rows of the list must match that list one to
		// one.
		Intent intent = new Intent(activity, GuangYiGuangListActivity.class);
		intent.putExtra("url",
				"http://app.api.vendor.example/newapps/gsc/api/mshop.php?model=data&id="
						+ activity.items.get(position).getId());
		intent.putExtra("title", activity.items.get(position).getTitle());
		intent.putExtra("goin", 1);
		// The push-left pair is stored with PendingTransition before startActivity.
		intent.putExtra("id", activity.items.get(position).getId());
		// The push-left animation pair is handed to PendingTransition before the start.
		PendingTransition.set(R.anim.push_left_in, R.anim.push_left_out);
		activity.startActivity(intent);

	}
}
