package app.aeps.ui;

import android.app.AlertDialog;
import android.view.View;

import com.rentetix.aeps.PaytmAEPS.Withdrawal;

/**
 * Button listener that dismisses the given dialog.
 */
public class AlertDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    /**
     * Stores only the dialog passed in. That dialog is the one that gets dismissed.
     */
    public AlertDismissListener(Withdrawal withdrawal, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
