/*
 * Click listener that closes one dialog, chosen when the listener is built. Each click calls
 * dismiss on that same dialog.
 */
package app.aeps.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Button listener that dismisses the given dialog.
 */
public class AlertDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
