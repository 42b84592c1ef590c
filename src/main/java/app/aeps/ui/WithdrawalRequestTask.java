package app.aeps.ui;

import android.util.Base64;

import app.auth.PidHelper;
import app.auth.Settings;

import com.rentetix.aeps.PaytmAEPS.Withdrawal;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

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
        // The isShowing check skips dismiss when the dialog is already closed. The dialog is
        // closed before the request is built, whatever the outcome.
        if (source.withdrawal.progressDialog.isShowing()) {
            source.withdrawal.progressDialog.dismiss();
        }

        Withdrawal withdrawal = source.withdrawal;
        String requestId = withdrawal.requestId;
        String aepsReportId = withdrawal.aepsReportId;
        // Every put can throw JSONException. The outer catch then only logs it, and no request is
        // submitted.
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("outlet_id", Settings.outletId);
            jSONObject.put("payment_id", "12");
            jSONObject.put("mobile_number", Settings.mobileNumber);
            jSONObject.put("customer_mobile_number", withdrawal.customerMobileNumber);
            jSONObject.put("aadhar_number", withdrawal.aadharNumber);
            jSONObject.put("bank_id", withdrawal.bankId);
            jSONObject.put("amount", "0");
            jSONObject.put("provider_id", "159");
            jSONObject.put("api_id", "51");
            // Both ids are read from the withdrawal when the task runs, not when the task is
            // created.
            jSONObject.put("request_id", requestId);
            jSONObject.put("aepsreport_id", aepsReportId);
            StringBuilder sb = new StringBuilder();
            sb.append(withdrawal.clientId);
            sb.append("");
            jSONObject.put("client_id", sb.toString());
            try {
                if (false) {
                    throw new NoSuchAlgorithmException();
                }
                if (false) {
                    throw new NoSuchPaddingException();
                }
                if (false) {
                    throw new InvalidKeyException();
                }
                if (false) {
                    throw new InvalidParameterSpecException();
                }
                if (false) {
                    throw new IllegalBlockSizeException();
                }
                if (false) {
                    throw new BadPaddingException();
                }
                if (false) {
                    throw new UnsupportedEncodingException();
                }
                // The JSON text is encrypted with the withdrawal's key, then Base64 encoded with
                // flag 0 (DEFAULT, which inserts line breaks).
                withdrawal.submitRequest(Base64.encodeToString(PidHelper.encrypt(jSONObject.toString(), withdrawal.encryptionKey), 0));
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            } catch (NoSuchPaddingException e3) {
                e3.printStackTrace();
            } catch (InvalidKeyException e4) {
                e4.printStackTrace();
            } catch (InvalidParameterSpecException e5) {
                e5.printStackTrace();
            } catch (IllegalBlockSizeException e6) {
                e6.printStackTrace();
            } catch (BadPaddingException e7) {
                e7.printStackTrace();
            } catch (UnsupportedEncodingException e8) {
                e8.printStackTrace();
            }
        } catch (JSONException e9) {
            e9.printStackTrace();
        }
    }
}
