/*
 * Stand-in for the Paykun payment gateway's server (paykun.example api/v1/payments: records a payment
 * for a merchant and answers its transaction id) and the app server's status check
 * (quickpay.example api/v1/paykun-check-status: credits the user's wallet once for a recorded payment).
 * Works on the "payments", accounts and transactions of the stub data.
 */
package stubs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PaykunApi implements StubServer.Api {

    @Override
    public String reply(String host, String path, Map<String, String> params, JSONObject data) throws JSONException {
        String call = host + path;
        if (call.equals("paykun.example/api/v1/payments")) {
            return pay(params, data);
        } else if (call.equals("quickpay.example/api/v1/paykun-check-status")) {
            return checkStatus(params, data);
        }
        return null;
    }

    private static String pay(Map<String, String> params, JSONObject data) throws JSONException {
        String merchantId = params.getOrDefault("merchant_id", "");
        String amount = params.getOrDefault("amount", "");
        if (merchantId.isEmpty() || StubServer.find(data.getJSONArray("accounts"), "merchant_id", merchantId) == null) {
            return StubServer.status("failure", "Unknown merchant");
        } else if (!amount.matches("\\d+(\\.\\d{1,2})?")) {
            return StubServer.status("failure", "Invalid amount");
        }
        JSONArray payments = data.getJSONArray("payments");
        JSONObject payment = new JSONObject()
                .put("transaction_id", "PK" + (100001 + payments.length()))
                .put("merchant_id", merchantId)
                .put("order_no", params.getOrDefault("order_no", ""))
                .put("amount", StubServer.money(Double.parseDouble(amount)))
                .put("credited", false);
        payments.put(payment);
        return new JSONObject().put("status", "success").put("transaction_id", payment.getString("transaction_id")).toString();
    }

    private static String checkStatus(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return StubServer.status("0", "Invalid username or password");
        }
        String paymentId = params.getOrDefault("paymentId", "");
        JSONObject payment = StubServer.find(data.getJSONArray("payments"), "transaction_id", paymentId);
        if (payment == null || !payment.getString("merchant_id").equals(account.getString("merchant_id"))) {
            return StubServer.status("0", "Payment " + paymentId + " not found");
        } else if (payment.getBoolean("credited")) {
            return StubServer.status("0", "Payment " + paymentId + " is already added to your wallet");
        }
        payment.put("credited", true);
        JSONObject entry = StubServer.book(data, account, account.getString("mobile"), "Wallet load",
                payment.getDouble("amount"), "credit");
        return StubServer.status("success", "Rs. " + entry.getString("amount") + " added to your wallet, balance Rs. "
                + entry.getString("total_amount"));
    }
}
