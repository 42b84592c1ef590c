/*
 * Cash withdrawal and Aadhaar pay share this screen. The amount field stays visible, so it is
 * required and is sent in the request. After acceptance, the request is checked by
 * WithdrawalRequestTask; success shows a receipt dialog and failure a message dialog.
 */
package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.aeps.ui.AlertDismissListener;
import app.aeps.ui.WithdrawalDismissListener;
import app.aeps.ui.WithdrawalReceiptClickListener;
import app.aeps.ui.WithdrawalRequestTask;
import app.auth.HttpRequestTask;

import com.rentetix.aeps.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AEPS cash withdrawal, and Aadhaar pay ("ap"): the customer's form, amount and fingerprint, then
 * the receipt.
 */
public class Withdrawal extends AepsForm {

    public AlertDialog withdrawalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // service is read by AepsForm.onCreate, so super must run first. "ap" is titled Aadhaar
        // Pay, and any other value Cash Withdrawal.
        getSupportActionBar().setTitle(service.equals("ap") ? "Aadhaar Pay" : "Cash Withdrawal");
    }

    @Override
    void send(Uri.Builder params) {
        new RequestCallback(this, params).execute();
    }

    @Override
    void showResult(JSONObject reply) throws JSONException {
        View view = receiptView(reply);
        withdrawalDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_share).setOnClickListener(new WithdrawalReceiptClickListener(this, (LinearLayout) view.findViewById(R.id.ll_receipt)));
        view.findViewById(R.id.button_close).setOnClickListener(new WithdrawalDismissListener(this));
        withdrawalDialog.show();
    }

    @Override
    void showFailure(String message) {
        View view = messageView(message);
        // A new local dialog is made for each failure and is handed to its own dismiss listener.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_ok).setOnClickListener(new AlertDismissListener(alertDialog));
        alertDialog.show();
    }

    /**
     * The cash withdrawal's first request; its reply's request id is then checked by WithdrawalRequestTask.
     */
    public static class RequestCallback extends HttpRequestTask {

        public final Withdrawal withdrawal;

        public RequestCallback(Withdrawal withdrawal, Uri.Builder params) {
            super(withdrawal, params, "http://aeps.example/api/aeps/transaction", true, "POST");
            this.withdrawal = withdrawal;
        }

        @Override
        protected void onPostExecute(Object result) {
            // As in balance enquiry: status "0" runs WithdrawalRequestTask, and anything else
            // shows the failure dialog.
            withdrawal.accepted(result, new WithdrawalRequestTask(this));
        }
    }
}
