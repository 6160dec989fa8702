/*
 * Opens the brand detail screen, PinPaiXXActivity, for a tapped row of the brand list. It passes
 * that brand's title, content, large image and brand value as intent extras and slides the new
 * screen in from the left.
 */
package com.minolio.taohuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixmerex.fjiukuaijiu.model.BrandItem;
import com.ixmerex.fjiukuaijiu.util.PendingTransition;

class PinPaiItemClickListener implements AdapterView.OnItemClickListener {

    final PinPaiActivity activity;

    PinPaiItemClickListener(PinPaiActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 1 is skipped. Every other row must hold a BrandItem, or the cast throws
        // ClassCastException.
        if (position != 1) {
            BrandItem item = (BrandItem) parent
                    .getItemAtPosition(position);
            Intent intent = new Intent(activity,
                    PinPaiXXActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("cont", item.getContent());
            intent.putExtra("img", item.getMaxImg());
            intent.putExtra("brand", item.getBrand());
            // The same animation pair is recorded through PendingTransition.set and is also
            // applied by overridePendingTransition. The override takes effect only when it is
            // called right after startActivity.
            PendingTransition.set(R.anim.push_left_in,
                    R.anim.push_left_out);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
