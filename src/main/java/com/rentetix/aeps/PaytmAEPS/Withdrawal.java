package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.aeps.ui.AlertDismissListener;
import app.aeps.ui.WithdrawalDismissListener;
import app.aeps.ui.WithdrawalReceiptClickListener;
import app.auth.HttpRequestTask;

import com.rentetix.aeps.R;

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
        getSupportActionBar().setTitle(service.equals("ap") ? "Aadhaar Pay" : "Cash Withdrawal");
    }

    @Override
    void send(Uri.Builder params) {
        new Withdrawal$RequestCallback(this, params).execute();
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
                    withdrawalDialog = new AlertDialog.Builder(Withdrawal.this).setView(view).create();
                    view.findViewById(R.id.button_share).setOnClickListener(new WithdrawalReceiptClickListener(Withdrawal.this, (LinearLayout) view.findViewById(R.id.ll_receipt)));
                    view.findViewById(R.id.button_close).setOnClickListener(new WithdrawalDismissListener(Withdrawal.this));
                    withdrawalDialog.show();
                } catch (Exception e) {
                    showFailure("Server not responding, please try again later...");
                }
            }
        }.execute();
    }

    @Override
    void showFailure(String message) {
        View view = messageView(message);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_ok).setOnClickListener(new AlertDismissListener(this, alertDialog));
        alertDialog.show();
    }
}
