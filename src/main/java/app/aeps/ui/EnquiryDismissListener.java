/*
 * Click listener that closes the enquiry's enquiryDialog. The field is read on each click, so a
 * dialog assigned after construction is still the one closed.
 */
package app.aeps.ui;

import android.view.View;

import com.rentetix.aeps.PaytmAEPS.BalaneEnquiry;

/**
 * Button listener that closes the enquiry dialog.
 */
public class EnquiryDismissListener implements View.OnClickListener {

    public final BalaneEnquiry enquiry;

    public EnquiryDismissListener(BalaneEnquiry enquiry) {
        this.enquiry = enquiry;
    }

    @Override
    public void onClick(View view) {
        enquiry.enquiryDialog.dismiss();
    }
}
