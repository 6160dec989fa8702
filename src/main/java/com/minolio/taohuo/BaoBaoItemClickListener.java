package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.Product;

class BaoBaoItemClickListener implements AdapterView.OnItemClickListener {

	final BaoBaoActivity activity;

	BaoBaoItemClickListener(BaoBaoActivity activity) { 
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list adapter must hold Product objects, because this cast throws for any other item
		// type.
		Product item = (Product) parent.getItemAtPosition(position);

		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("title", item.getTitle());
		intent.putExtra("type", 1);
		// The "url" extra carries the product's deal address.
		intent.putExtra("url", item.getDealUrl());
		activity.startActivity(intent);
		// Called right after startActivity, so the push-left pair replaces the default transition
		// for this switch.
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
