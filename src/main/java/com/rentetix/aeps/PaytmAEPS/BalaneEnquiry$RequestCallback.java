package com.rentetix.aeps.PaytmAEPS;

import android.net.Uri;

import app.aeps.ui.EnquiryRequestTask;
import app.auth.HttpRequestTask;

/**
 * The balance enquiry's first request; its reply's request id is then checked by EnquiryRequestTask.
 */
public class BalaneEnquiry$RequestCallback extends HttpRequestTask {

    public final BalaneEnquiry this$0;

    public BalaneEnquiry$RequestCallback(BalaneEnquiry enquiry, Uri.Builder params) {
        super(enquiry, params, "http://aeps.example/api/aeps/transaction", true, "POST");
        this$0 = enquiry;
    }

    @Override
    protected void onPostExecute(Object result) {
        this$0.accepted(result, new EnquiryRequestTask(this));
    }
}
