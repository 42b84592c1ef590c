package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.aeps.ui.MiniStatementDismissListener;

import com.rentetix.aeps.R;

import org.json.JSONObject;

/**
 * AEPS mini statement: the customer's form and fingerprint, then MiniStatementLIst.
 */
public class MiniStatement extends AepsForm {

    public AlertDialog statementDialog, resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Mini Statement");
        edittext_amount.setVisibility(View.GONE);
    }

    @Override
    void send(Uri.Builder params) {
        new MiniStatement$ResultCallback(this, params).execute();
    }

    @Override
    void showResult(JSONObject reply) {
        Intent intent = new Intent(this, MiniStatementLIst.class);
        intent.putExtra("data", reply.toString());
        intent.putExtra("number", customerMobileNumber);
        intent.putExtra("aadhaar", aadharNumber);
        startActivity(intent);
    }

    @Override
    void showFailure(String message) {
        View view = messageView(message);
        statementDialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.button_ok).setOnClickListener(new MiniStatementDismissListener(this));
        statementDialog.show();
    }
}
