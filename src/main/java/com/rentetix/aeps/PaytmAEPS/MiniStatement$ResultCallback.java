package com.rentetix.aeps.PaytmAEPS;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;

import app.aeps.ui.MiniStatementFooterDismissListener;
import app.auth.HttpRequestTask;

import com.rentetix.aeps.R;

import org.json.JSONObject;

/**
 * The mini statement request; a statement opens MiniStatementLIst, a refusal shows the server's message.
 */
public class MiniStatement$ResultCallback extends HttpRequestTask {

    public final MiniStatement this$0;

    public MiniStatement$ResultCallback(MiniStatement statement, Uri.Builder params) {
        super(statement, params, "http://aeps.example/api/aeps/transaction", true, "POST");
        this$0 = statement;
    }

    @Override
    protected void onPostExecute(Object result) {
        this$0.progressDialog.dismiss();
        try {
            JSONObject reply = this$0.readReply(result);
            if (reply.getString("status").equals("0")) {
                this$0.showResult(reply);
                return;
            }
            View view = this$0.messageView(reply.getString("message"));
            this$0.resultDialog = new AlertDialog.Builder(this$0).setView(view).create();
            view.findViewById(R.id.button_ok).setOnClickListener(new MiniStatementFooterDismissListener(this));
            this$0.resultDialog.show();
        } catch (Exception e) {
            this$0.showFailure("Server not responding, please try again later...");
        }
    }
}
