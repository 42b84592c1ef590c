package com.rentetix.aeps.PaytmAEPS;

import android.net.Uri;

import app.aeps.ui.WithdrawalRequestTask;
import app.auth.HttpRequestTask;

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
        this$0.accepted(result, new WithdrawalRequestTask(this));
    }
}
