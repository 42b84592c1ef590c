/*
 * Collects the customer's mobile, Aadhaar number, bank and, where shown, amount, then asks the RD
 * service app for a fingerprint capture. When the capture returns, the form and PID data are
 * packed into JSON, encrypted with the key from AEPS_Service, Base64-encoded and handed to the
 * subclass's send. Subclasses pass the reply to accepted, which keeps the request ids for a status
 * check, or they handle it themselves. submitRequest then queries the status endpoint and calls
 * showResult or showFailure. The progress dialog is shown before each request and must be
 * dismissed on every outcome, because the user cannot cancel it.
 */
package com.rentetix.aeps.PaytmAEPS;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.HttpRequestTask;
import app.auth.PidHelper;
import app.auth.Settings;

import com.rentetix.aeps.AEPS_Service;
import com.rentetix.aeps.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer form, the fingerprint capture and the first encrypted request shared by the AEPS screens.
 */
public abstract class AepsForm extends AppCompatActivity {

    /**
     * Not cancelable, so it stays up until code dismisses it; accepted deliberately leaves it
     * showing when it hands over to the status task.
     */
    public ProgressDialog progressDialog;
    /**
     * requestId and aepsReportId are set only by accepted when the status is "0"; the customer
     * fields are set once the form passes validation.
     */
    public String requestId, aepsReportId, customerMobileNumber, aadharNumber, bankId, clientId;
    /**
     * amount stays "0" when the amount field is hidden, as it is in balance enquiry and mini
     * statement.
     */
    String service, amount = "0";
    public SecretKey encryptionKey;
    public File receiptFile;
    EditText edittext_mobile, edittext_aadhaar, edittext_amount;
    Spinner spinner_bank;
    Button button_submit;

    /** Sends the first request, with the form and the PID data, to the AEPS server. */
    abstract void send(Uri.Builder params);

    /** Shows the outcome of a successful request. */
    abstract void showResult(JSONObject reply) throws JSONException;

    /** Shows a failure message in the screen's own dialog. */
    abstract void showFailure(String message);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_form);
        service = getIntent().getStringExtra("service");
        // One key is built per screen and is used both to encrypt the request and to read every
        // reply.
        encryptionKey = PidHelper.makeKey(AEPS_Service.KEY);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        edittext_mobile = findViewById(R.id.edittext_mobile);
        edittext_aadhaar = findViewById(R.id.edittext_aadhaar);
        edittext_amount = findViewById(R.id.edittext_amount);
        spinner_bank = findViewById(R.id.spinner_bank);
        // Bank names here and aeps_bank_ids in the submit handler are read by the same index, so
        // the two arrays must keep the same order and length. Entry 0 is treated as "no bank
        // chosen".
        spinner_bank.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.aeps_bank_names)));
        button_submit = findViewById(R.id.button_submit);
        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: a 10-digit mobile and a 12-digit Aadhaar pass, and
                // longer input passes too.
                if (edittext_mobile.getText().toString().length() < 10) {
                    Toast.makeText(AepsForm.this, "Please enter valid customer mobile number", Toast.LENGTH_SHORT).show();
                } else if (edittext_aadhaar.getText().toString().length() < 12) {
                    Toast.makeText(AepsForm.this, "Please enter valid aadhaar number", Toast.LENGTH_SHORT).show();
                } else if (spinner_bank.getSelectedItemPosition() == 0) {
                    Toast.makeText(AepsForm.this, "Please select bank", Toast.LENGTH_SHORT).show();
                } else if (edittext_amount.getVisibility() == View.VISIBLE && edittext_amount.getText().toString().equals("")) {
                    Toast.makeText(AepsForm.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                } else {
                    customerMobileNumber = edittext_mobile.getText().toString();
                    aadharNumber = edittext_aadhaar.getText().toString();
                    bankId = getResources().getStringArray(R.array.aeps_bank_ids)[spinner_bank.getSelectedItemPosition()];
                    if (edittext_amount.getVisibility() == View.VISIBLE) {
                        amount = edittext_amount.getText().toString();
                    }
                    try {
                        // The RD service app scans the finger and answers with PID_DATA.
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.putExtra("PID_OPTIONS", PidHelper.buildPidOptions("0"));
                        // Request code 1 is what onActivityResult matches. A capture that comes
                        // back without RESULT_OK sends nothing.
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // The current time in milliseconds becomes a new client id for each capture.
            clientId = String.valueOf(System.currentTimeMillis());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("outlet_id", Settings.outletId);
                jsonObject.put("mobile_number", Settings.mobileNumber);
                jsonObject.put("service", service);
                jsonObject.put("customer_mobile_number", customerMobileNumber);
                jsonObject.put("aadhar_number", aadharNumber);
                jsonObject.put("bank_id", bankId);
                jsonObject.put("amount", amount);
                jsonObject.put("client_id", clientId);
                jsonObject.put("pid_data", data.getStringExtra("PID_DATA"));
                // The whole JSON travels encrypted as the single "data" parameter, so the server
                // sees none of the fields in clear query form.
                Uri.Builder params = new Uri.Builder().appendQueryParameter("data", Base64.encodeToString(PidHelper.encrypt(jsonObject.toString(), encryptionKey), Base64.DEFAULT));
                progressDialog.show();
                send(params);
            } catch (JSONException | GeneralSecurityException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /** Takes the first request's reply: an accepted request's ids are kept and checked by statusTask. */
    void accepted(Object result, Runnable statusTask) {
        try {
            JSONObject reply = readReply(result);
            // Status "0" means accepted: the ids are stored before statusTask runs, and the
            // progress dialog is left up for it.
            if (reply.getString("status").equals("0")) {
                requestId = reply.getString("request_id");
                aepsReportId = reply.getString("aepsreport_id");
                statusTask.run();
                return;
            }
            progressDialog.dismiss();
            showFailure(reply.getString("message"));
        } catch (Exception e) {
            progressDialog.dismiss();
            showFailure("Server not responding, please try again later...");
        }
    }

    /** Asks the AEPS server for the outcome of the request and shows it. */
    public void submitRequest(String data) {
        // Shown here so the status call is covered whether or not the dialog is already up.
        progressDialog.show();
        // Posts the given data as the same single "data" parameter, this time to the status
        // endpoint.
        new HttpRequestTask(this, new Uri.Builder().appendQueryParameter("data", data), "http://aeps.example/api/aeps/status", true, "POST") {
            @Override
            protected void onPostExecute(Object result) {
                progressDialog.dismiss();
                try {
                    JSONObject reply = readReply(result);
                    if (reply.getString("status").equals("0")) {
                        showResult(reply);
                    } else {
                        showFailure(reply.getString("message"));
                    }
                } catch (Exception e) {
                    // As in accepted, a reply that cannot be read or lacks a key gives the generic
                    // message.
                    showFailure("Server not responding, please try again later...");
                }
            }
        }.execute();
    }

    /** The AEPS server's reply, decrypted. */
    public JSONObject readReply(Object result) throws Exception {
        // Reverses the request path: Base64-decode, run PidHelper.decrypt with this screen's key,
        // then parse JSON. A result that is not a String fails the cast and throws.
        return new JSONObject(PidHelper.decrypt(Base64.decode((String) result, Base64.DEFAULT), encryptionKey));
    }

    /** The message dialog's view (textview_message, button_ok). */
    public View messageView(String message) {
        // Inflated with no parent; the caller places it in its own dialog and wires button_ok.
        View view = getLayoutInflater().inflate(R.layout.dialog_aeps_message, null);
        ((TextView) view.findViewById(R.id.textview_message)).setText(message);
        return view;
    }

    /** The receipt dialog's view (ll_receipt, button_share, button_close), filled from the reply. */
    public View receiptView(JSONObject reply) throws JSONException {
        // The reply must carry message, balance, bank_name, utr and order_id, or a JSONException
        // is thrown. The Aadhaar is masked by substring(8): "123456789012" shows as
        // "XXXX-XXXX-9012", while a 13-digit entry would show five digits.
        View view = getLayoutInflater().inflate(R.layout.dialog_aeps_receipt, null);
        ((TextView) view.findViewById(R.id.textview_message)).setText(reply.getString("message"));
        ((TextView) view.findViewById(R.id.textview_available_balance)).setText("Rs. " + reply.getString("balance"));
        ((TextView) view.findViewById(R.id.textview_bank)).setText(reply.getString("bank_name"));
        ((TextView) view.findViewById(R.id.textview_utr)).setText(reply.getString("utr"));
        ((TextView) view.findViewById(R.id.textview_order_id)).setText(reply.getString("order_id"));
        ((TextView) view.findViewById(R.id.textview_customer_mob)).setText(customerMobileNumber);
        ((TextView) view.findViewById(R.id.textview_aadhaar_number)).setText("XXXX-XXXX-" + aadharNumber.substring(8));
        return view;
    }

    public static Bitmap getBitmapFromView(LinearLayout view) {
        // The view must already be laid out, since Bitmap.createBitmap rejects a zero width or
        // height. The bitmap holds the view's content at its current size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
