/*
 * Opens another WebViewActivity above the current one for a tapped product. It passes the
 * product's title, type 1, its id, and a link built from that id, with a slide-left animation.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.Product;

class WebItemClickListener implements AdapterView.OnItemClickListener {
    final WebViewActivity activity;

    WebItemClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // No position is skipped, so every row must hold a Product or the cast throws
        // ClassCastException.
        Product product = (Product) parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", product.getTitle());
        intent.putExtra("type", 1);
        intent.putExtra("id", product.getId());
        intent.putExtra(
                "url",
                "http://links.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id="
                        + product.getId());
        activity.startActivity(intent);
        // The override must come right after startActivity to replace the default transition.
        activity.overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }
}
