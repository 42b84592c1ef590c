package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.aeps.ui.BalanceDismissListener;
import app.aeps.ui.EnquiryDismissListener;
import app.aeps.ui.ReceiptSaveClickListener;
import app.auth.HttpRequestTask;

import com.rentetix.aeps.R;

import org.json.JSONObject;

/**
 * AEPS balance enquiry: the customer's form and fingerprint, then the balance receipt.
 */
public class BalaneEnquiry extends AepsForm {

    public AlertDialog balanceDialog, enquiryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Balance Enquiry");
        edittext_amount.setVisibility(View.GONE);
    }

    @Override
    void send(Uri.Builder params) {
        new BalaneEnquiry$RequestCallback(this, params).execute();
    }

    /** Asks the AEPS server for the outcome of the request and shows it. */
    public void submitRequest(String data) {
        progressDialog.show();
        new HttpRequestTask(this, new Uri.Builder().appendQueryParameter("data", data), "http://aeps.example/api/aeps/status", true, "POST") {
            @Override
            protected void onPostExecute(Object result) {
                progressDialog.dismiss();
                try {
                    JSONObject reply = readReply(result);
                    if (!reply.getString("status").equals("0")) {
                        showFailure(reply.getString("message"));
                        return;
                    }
                    View view = receiptView(reply);
                    balanceDialog = new AlertDialog.Builder(BalaneEnquiry.this).setView(view).create();
                    view.findViewById(R.id.button_share).setOnClickListener(new ReceiptSaveClickListener(BalaneEnquiry.this, (LinearLayout) view.findViewById(R.id.ll_receipt)));
                    view.findViewById(R.id.button_close).setOnClickListener(new BalanceDismissListener(BalaneEnquiry.this));
                    balanceDialog.show();
                } catch (Exception e) {
                    showFailure("Server not responding, please try again later...");
                }
            }
        }.execute();
    }

    @Override
    void showFailure(String message) {
        View view = messageView(message);
        enquiryDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_ok).setOnClickListener(new EnquiryDismissListener(this));
        enquiryDialog.show();
    }
}
