package com.rentetix.aeps.PaytmAEPS;

import android.net.Uri;

import app.aeps.ui.WithdrawalRequestTask;
import app.auth.HttpRequestTask;

import org.json.JSONObject;

/**
 * The cash withdrawal's first request; its reply's request id is then checked by WithdrawalRequestTask.
 */
public class Withdrawal$RequestCallback extends HttpRequestTask {

    public final Withdrawal this$0;

    public Withdrawal$RequestCallback(Withdrawal withdrawal, Uri.Builder params) {
        super(withdrawal, params, "http://aeps.example/api/aeps/transaction", true, "POST");
        this$0 = withdrawal;
    }

    @Override
    protected void onPostExecute(Object result) {
        try {
            JSONObject reply = this$0.readReply(result);
            if (reply.getString("status").equals("0")) {
                this$0.requestId = reply.getString("request_id");
                this$0.aepsReportId = reply.getString("aepsreport_id");
                this$0.runOnUiThread(new WithdrawalRequestTask(this));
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
