/*
 * Click listener that closes the withdrawal's withdrawalDialog. The field is read at click time,
 * so it may be set after this listener is built.
 */
package app.aeps.ui;

import android.view.View;

import com.rentetix.aeps.PaytmAEPS.Withdrawal;

/**
 * Button listener that closes the withdrawal dialog.
 */
public class WithdrawalDismissListener implements View.OnClickListener {

    public final Withdrawal withdrawal;

    public WithdrawalDismissListener(Withdrawal withdrawal) {
        this.withdrawal = withdrawal;
    }

    @Override
    public void onClick(View view) {
        withdrawal.withdrawalDialog.dismiss();
    }
}
