package com.rentetix.aeps.PaytmAEPS;

import android.net.Uri;

import app.aeps.ui.EnquiryRequestTask;
import app.auth.HttpRequestTask;

import org.json.JSONObject;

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
        try {
            JSONObject reply = this$0.readReply(result);
            if (reply.getString("status").equals("0")) {
                this$0.requestId = reply.getString("request_id");
                this$0.aepsReportId = reply.getString("aepsreport_id");
                this$0.runOnUiThread(new EnquiryRequestTask(this));
                return;
            }
            this$0.progressDialog.dismiss();
            this$0.showFailure(reply.getString("message"));
        } catch (Exception e) {
            this$0.progressDialog.dismiss();
            this$0.showFailure("Server not responding, please try again later...");
        }
    }
}
