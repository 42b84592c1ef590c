package app.aeps.ui;

import android.view.View;

import com.rentetix.aeps.PaytmAEPS.MiniStatement;

/**
 * Button listener that closes the mini statement result dialog.
 */
public class MiniStatementFooterDismissListener implements View.OnClickListener {

    public final MiniStatement.ResultCallback callback;

    public MiniStatementFooterDismissListener(MiniStatement.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Closes resultDialog of the callback's MiniStatement, read when the button is pressed.
        callback.statement.resultDialog.dismiss();
    }
}
