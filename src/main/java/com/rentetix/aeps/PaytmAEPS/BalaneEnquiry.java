/*
 * Balance enquiry hides the amount field, so the form sends "0". It posts the encrypted request
 * through RequestCallback and, on acceptance, hands over to EnquiryRequestTask. The outcome
 * appears in a receipt dialog with share and close buttons, or in a message dialog.
 */
package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.aeps.ui.BalanceDismissListener;
import app.aeps.ui.EnquiryDismissListener;
import app.aeps.ui.EnquiryRequestTask;
import app.aeps.ui.ReceiptSaveClickListener;
import app.auth.HttpRequestTask;

import com.rentetix.aeps.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AEPS balance enquiry: the customer's form and fingerprint, then the balance receipt.
 */
public class BalaneEnquiry extends AepsForm {

    /**
     * Each field is reassigned every time a result or failure is shown, replacing the earlier
     * reference.
     */
    public AlertDialog balanceDialog, enquiryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Balance Enquiry");
        // Once hidden, the field is skipped by validation and amount keeps its default "0".
        edittext_amount.setVisibility(View.GONE);
    }

    @Override
    void send(Uri.Builder params) {
        new RequestCallback(this, params).execute();
    }

    @Override
    void showResult(JSONObject reply) throws JSONException {
        View view = receiptView(reply);
        balanceDialog = new AlertDialog.Builder(this).setView(view).create();
        // Only the ll_receipt part of the receipt view goes to the share listener.
        view.findViewById(R.id.button_share).setOnClickListener(new ReceiptSaveClickListener(this, (LinearLayout) view.findViewById(R.id.ll_receipt)));
        view.findViewById(R.id.button_close).setOnClickListener(new BalanceDismissListener(this));
        balanceDialog.show();
    }

    @Override
    void showFailure(String message) {
        View view = messageView(message);
        enquiryDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_ok).setOnClickListener(new EnquiryDismissListener(this));
        enquiryDialog.show();
    }

    /**
     * The balance enquiry's first request; its reply's request id is then checked by EnquiryRequestTask.
     */
    public static class RequestCallback extends HttpRequestTask {

        public final BalaneEnquiry enquiry;

        public RequestCallback(BalaneEnquiry enquiry, Uri.Builder params) {
            super(enquiry, params, "http://aeps.example/api/aeps/transaction", true, "POST");
            this.enquiry = enquiry;
        }

        @Override
        protected void onPostExecute(Object result) {
            // accepted decides the path: status "0" runs the EnquiryRequestTask built from this
            // callback, and anything else shows the failure dialog.
            enquiry.accepted(result, new EnquiryRequestTask(this));
        }
    }
}
