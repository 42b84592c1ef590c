/*
 * Click listener that closes the enquiry's balanceDialog. The field is read on each click, so
 * whichever dialog is assigned at that moment is the one closed.
 */
package app.aeps.ui;

import android.view.View;

import com.rentetix.aeps.PaytmAEPS.BalaneEnquiry;

/**
 * Button listener that closes the balance dialog.
 */
public class BalanceDismissListener implements View.OnClickListener {

    public final BalaneEnquiry enquiry;

    public BalanceDismissListener(BalaneEnquiry enquiry) {
        this.enquiry = enquiry;
    }

    @Override
    public void onClick(View view) {
        enquiry.balanceDialog.dismiss();
    }
}
