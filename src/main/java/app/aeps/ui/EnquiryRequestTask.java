package app.aeps.ui;

import android.util.Base64;

import app.auth.PidHelper;
import app.auth.Settings;

import com.rentetix.aeps.PaytmAEPS.BalaneEnquiry;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the progress dialog and sends the encrypted balance enquiry request.
 */
public class EnquiryRequestTask implements Runnable {

    /**
     * The first request's callback. Its enquiry supplies the dialog, the request fields and the key.
     */
    public final BalaneEnquiry.RequestCallback source;

    public EnquiryRequestTask(BalaneEnquiry.RequestCallback source) {
        this.source = source;
    }

    @Override
    public void run() {
        // The isShowing check skips dismiss when the dialog is already closed. The dialog is
        // closed before the request is built, whatever the outcome.
        if (source.enquiry.progressDialog.isShowing()) {
            source.enquiry.progressDialog.dismiss();
        }

        BalaneEnquiry enquiry = source.enquiry;
        // Every put can throw JSONException. The outer catch then only logs it, and no request is
        // submitted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("outlet_id", Settings.outletId);
            jsonObject.put("payment_id", "12");
            jsonObject.put("mobile_number", Settings.mobileNumber);
            jsonObject.put("customer_mobile_number", enquiry.customerMobileNumber);
            jsonObject.put("aadhar_number", enquiry.aadharNumber);
            jsonObject.put("bank_id", enquiry.bankId);
            jsonObject.put("amount", "0");
            jsonObject.put("provider_id", "159");
            jsonObject.put("api_id", "51");
            jsonObject.put("request_id", enquiry.requestId);
            jsonObject.put("aepsreport_id", enquiry.aepsReportId);
            jsonObject.put("client_id", enquiry.clientId);
            try {
                // The JSON text is encrypted with the enquiry's key, then Base64 encoded with line breaks.
                enquiry.submitRequest(Base64.encodeToString(PidHelper.encrypt(jsonObject.toString(), enquiry.encryptionKey), Base64.DEFAULT));
            } catch (GeneralSecurityException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
