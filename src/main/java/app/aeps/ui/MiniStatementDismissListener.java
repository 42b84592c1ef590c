/*
 * Click listener that closes the statement's statementDialog. The field is read when the button is
 * pressed, so the listener can be built before that dialog exists.
 */
package app.aeps.ui;

import android.view.View;

import com.rentetix.aeps.PaytmAEPS.MiniStatement;

/**
 * Button listener that closes the mini statement dialog.
 */
public class MiniStatementDismissListener implements View.OnClickListener {

    public final MiniStatement statement;

    public MiniStatementDismissListener(MiniStatement statement) {
        this.statement = statement;
    }

    @Override
    public void onClick(View view) {
        statement.statementDialog.dismiss();
    }
}
