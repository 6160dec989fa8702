/*
 * Dialog button handler that closes the dialog and then ends the whole app by killing its own
 * process.
 */
package com.minolio.taohuo;

import android.content.DialogInterface;
import android.os.Process;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final TabMainActivity activity;

    ExitConfirmListener(TabMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first. killProcess with the app's own pid then stops every
        // activity and service in that process at once, without lifecycle callbacks such as
        // onDestroy.
        dialog.dismiss();
        Process.killProcess(Process.myPid());
    }
}
