/*
 * Runnable that closes the withdrawal's progress dialog and builds a JSON request from app-wide
 * Settings, the withdrawal's fields and fixed strings. It encrypts the request with the
 * withdrawal's key, Base64-encodes it and passes it to the withdrawal's submitRequest. A JSON or
 * encryption error is printed and nothing is submitted.
 */
package app.aeps.ui;

import android.util.Base64;

import app.auth.PidHelper;
import app.auth.Settings;

import com.rentetix.aeps.PaytmAEPS.Withdrawal;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the progress dialog and sends the encrypted withdrawal request.
 */
public class WithdrawalRequestTask implements Runnable {

    /**
     * The first request's callback. Its withdrawal supplies the dialog, the request fields and the key.
     */
    public final Withdrawal.RequestCallback source;

    public WithdrawalRequestTask(Withdrawal.RequestCallback source) {
        this.source = source;
    }

    @Override
    public void run() {
        // Checked first so dismiss is not called on a dialog that is already closed. The dialog is
        // closed even when building or encrypting fails later.
        if (source.withdrawal.progressDialog.isShowing()) {
            source.withdrawal.progressDialog.dismiss();
        }

        Withdrawal withdrawal = source.withdrawal;
        JSONObject jsonObject = new JSONObject();
        try {
            // With Android's JSONObject, a null value removes the key, so a null field is left out
            // of the request rather than sent as null.
            jsonObject.put("outlet_id", Settings.outletId);
            jsonObject.put("payment_id", "12");
            jsonObject.put("mobile_number", Settings.mobileNumber);
            jsonObject.put("customer_mobile_number", withdrawal.customerMobileNumber);
            jsonObject.put("aadhar_number", withdrawal.aadharNumber);
            jsonObject.put("bank_id", withdrawal.bankId);
            // Fixed values are sent as strings, not numbers.
            jsonObject.put("amount", "0");
            jsonObject.put("provider_id", "159");
            jsonObject.put("api_id", "51");
            jsonObject.put("request_id", withdrawal.requestId);
            jsonObject.put("aepsreport_id", withdrawal.aepsReportId);
            jsonObject.put("client_id", withdrawal.clientId);
            try {
                // The JSON text is encrypted with the withdrawal's key, then Base64 encoded with line breaks.
                withdrawal.submitRequest(Base64.encodeToString(PidHelper.encrypt(jsonObject.toString(), withdrawal.encryptionKey), Base64.DEFAULT));
            } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                // The user sees no message here, and the progress dialog is already gone.
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
