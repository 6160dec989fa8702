/*
 * Dialog button handler that closes the dialog it was clicked in, whichever button index arrives
 * in which.
 */
package com.minolio.taohuo;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final TabMainActivity activity;

    DialogDismissListener(TabMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
