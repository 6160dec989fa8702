/*
 * Opens a WebViewActivity for a tapped product row on the brand detail screen. It passes type 1,
 * the item title, and a link built from the item's number id and current price.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.Item;

class PinPaiXXItemClickListener implements AdapterView.OnItemClickListener {
    final PinPaiXXActivity activity;

    PinPaiXXItemClickListener(PinPaiXXActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 1 is ignored. Other rows must hold an Item, or the cast fails.
        if (position != 1) {
            Item item = (Item) parent
                    .getItemAtPosition(position);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("title", item.getTitle());
            // Both the id and the current price go into the query string. For example, id 123 and
            // price 9.9 end the link with id=123&pxj_price=9.9.
            intent.putExtra(
                    "url",
                    "http://links.example/goto/item.php?app_id=YOUR_APP_ID&sche=fen_nine_anzhong&app_channel=Android&id="
                            + item.getNumId() + "&pxj_price=" + item.getNowPrice());
            activity.startActivity(intent);
            // The slide-left animation must be set right after startActivity to apply to this
            // transition.
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
