/*
 * Click handler for PinPaiActivity's back-to-top button that jumps the brand list to row 0 and
 * hides the button.
 */
package com.minolio.taohuo;

import android.view.View;

class PinPaiBackTopListener implements View.OnClickListener {
    final PinPaiActivity activity;

    PinPaiBackTopListener(PinPaiActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // setSelection on the inner ListView jumps to the top without animating.
        this.activity.listView.mRefreshableView.setSelection(0);
        this.activity.backTopBtn.setVisibility(View.GONE);
    }
}
