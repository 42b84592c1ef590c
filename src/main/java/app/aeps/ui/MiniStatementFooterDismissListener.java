package app.aeps.ui;

import android.view.View;

import com.rentetix.aeps.PaytmAEPS.MiniStatement$ResultCallback;

/**
 * Button listener that closes the mini statement result dialog.
 */
public class MiniStatementFooterDismissListener implements View.OnClickListener {

    public final MiniStatement$ResultCallback entry;

    public MiniStatementFooterDismissListener(MiniStatement$ResultCallback entry) {
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        // Closes resultDialog of the callback's enclosing MiniStatement (this$0), read when the
        // button is pressed.
        entry.this$0.resultDialog.dismiss();
    }
}
