/*
 * Mini statement uses the same form without an amount. Unlike the other screens, the first reply
 * is used directly with no status step, so ResultCallback parses it itself. A statement opens
 * MiniStatementLIst with the reply JSON, customer mobile and Aadhaar as extras. A refusal shows
 * the server's message in resultDialog, and an unreadable reply shows the generic message through
 * showFailure.
 */
package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.aeps.ui.MiniStatementDismissListener;
import app.aeps.ui.MiniStatementFooterDismissListener;
import app.auth.HttpRequestTask;

import com.rentetix.aeps.R;

import org.json.JSONObject;

/**
 * AEPS mini statement: the customer's form and fingerprint, then MiniStatementLIst.
 */
public class MiniStatement extends AepsForm {

    /**
     * statementDialog holds the dialog built by showFailure, and resultDialog holds the refusal
     * dialog built by ResultCallback.
     */
    public AlertDialog statementDialog, resultDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Mini Statement");
        edittext_amount.setVisibility(View.GONE);
    }

    @Override
    void send(Uri.Builder params) {
        new ResultCallback(this, params).execute();
    }

    @Override
    void showResult(JSONObject reply) {
        // This screen is not finished, so it stays under the list.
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

    /**
     * The mini statement request; a statement opens MiniStatementLIst, a refusal shows the server's message.
     */
    public static class ResultCallback extends HttpRequestTask {

        public final MiniStatement statement;

        public ResultCallback(MiniStatement statement, Uri.Builder params) {
            super(statement, params, "http://aeps.example/api/aeps/transaction", true, "POST");
            this.statement = statement;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismissed first because this callback does not go through accepted, which is what
            // would leave the dialog up for a status check.
            statement.progressDialog.dismiss();
            try {
                JSONObject reply = statement.readReply(result);
                if (reply.getString("status").equals("0")) {
                    statement.showResult(reply);
                    return;
                }
                View view = statement.messageView(reply.getString("message"));
                statement.resultDialog = new AlertDialog.Builder(statement).setView(view).create();
                // A refusal uses the footer listener, given this callback, rather than the
                // listener showFailure uses.
                view.findViewById(R.id.button_ok).setOnClickListener(new MiniStatementFooterDismissListener(this));
                statement.resultDialog.show();
            } catch (Exception e) {
                statement.showFailure("Server not responding, please try again later...");
            }
        }
    }
}
