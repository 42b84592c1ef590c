/*
 * Stand-in for the AEPS server (aeps.example): takes the retailer's AES-encrypted requests, each a
 * form field "data" (Base64), and answers encrypted with the same key. api/aeps/transaction needs the
 * customer's fingerprint (PID data) and a known outlet id, then works on the customer's bank account
 * found by Aadhaar number and bank: balance enquiry ("be"), cash withdrawal ("cw") and Aadhaar pay
 * ("ap") debit it, mini statement ("mst") answers its last entries; every outcome is recorded under a
 * request id, which api/aeps/status answers to the same client id. Works on the "aeps" section of the
 * stub data.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AepsApi implements StubServer.Api {

    @Override
    public String reply(String host, String path, Map<String, String> params, JSONObject data) throws JSONException {
        if (!"aeps.example".equals(host) || !(path.equals("/api/aeps/transaction") || path.equals("/api/aeps/status"))) {
            return null;
        }
        JSONObject aeps = data.getJSONObject("aeps");
        JSONObject request;
        try {
            request = new JSONObject(new String(cipher(aeps, Cipher.DECRYPT_MODE)
                    .doFinal(Base64.getMimeDecoder().decode(params.getOrDefault("data", ""))), StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return seal(aeps, StubServer.status("1", "Invalid request"));
        }
        if (path.equals("/api/aeps/status")) {
            JSONObject record = StubServer.find(aeps.getJSONArray("requests"), "request_id", request.optString("request_id"));
            boolean found = record != null && record.getString("client_id").equals(request.optString("client_id"));
            return seal(aeps, found ? record.toString() : StubServer.status("1", "Request not found"));
        }
        return seal(aeps, transaction(aeps, request, data));
    }

    private static String transaction(JSONObject aeps, JSONObject request, JSONObject data) throws JSONException {
        String outletId = request.optString("outlet_id");
        if (request.optString("pid_data").isEmpty()) {
            return StubServer.status("1", "Fingerprint data not received, please capture again");
        } else if (outletId.isEmpty() || StubServer.find(data.getJSONArray("accounts"), "outlet_id", outletId) == null) {
            return StubServer.status("1", "Invalid outlet id");
        }
        JSONArray requests = aeps.getJSONArray("requests");
        JSONObject record = outcome(aeps, request, requests.length())
                .put("request_id", "REQ" + (1001 + requests.length()))
                .put("aepsreport_id", String.valueOf(5001 + requests.length()))
                .put("client_id", request.optString("client_id"));
        requests.put(record);
        if (request.optString("service").equals("mst")) {
            return record.toString();
        }
        return new JSONObject().put("status", "0").put("message", "Request accepted")
                .put("request_id", record.getString("request_id"))
                .put("aepsreport_id", record.getString("aepsreport_id")).toString();
    }

    /** What the customer's bank answers to the request: status "0" with the details, or "1" and why not. */
    private static JSONObject outcome(JSONObject aeps, JSONObject request, int number) throws JSONException {
        JSONObject account = null;
        JSONArray accounts = aeps.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject candidate = accounts.getJSONObject(i);
            if (candidate.getString("aadhaar").equals(request.optString("aadhar_number"))
                    && candidate.getString("bank_id").equals(request.optString("bank_id"))) {
                account = candidate;
            }
        }
        if (account == null) {
            return new JSONObject(StubServer.status("1", "No account found for this Aadhaar number in the selected bank"));
        }
        String service = request.optString("service");
        JSONArray history = account.getJSONArray("history");
        String message = "Balance enquiry successful";
        if (service.equals("cw") || service.equals("ap")) {
            String amount = request.optString("amount");
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
                return new JSONObject(StubServer.status("1", "Invalid amount"));
            } else if (Double.parseDouble(amount) > account.getDouble("balance")) {
                return new JSONObject(StubServer.status("1", "Insufficient balance in customer account"));
            }
            account.put("balance", account.getDouble("balance") - Double.parseDouble(amount));
            String narration = service.equals("ap") ? "Aadhaar pay" : "AEPS cash withdrawal";
            history.put(new JSONObject().put("date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()))
                    .put("narration", narration).put("type", "Dr").put("amount", StubServer.money(Double.parseDouble(amount))));
            message = narration + " of Rs. " + StubServer.money(Double.parseDouble(amount)) + " successful";
        }
        JSONObject result = new JSONObject(StubServer.status("0", message))
                .put("balance", StubServer.money(account.getDouble("balance")))
                .put("bank_name", account.getString("bank_name"))
                .put("utr", String.valueOf(630000000001L + number))
                .put("order_id", "AEPS" + (70001 + number));
        if (service.equals("mst")) {
            JSONArray statement = new JSONArray();
            for (int i = Math.max(0, history.length() - 5); i < history.length(); i++) {
                JSONObject entry = history.getJSONObject(i);
                statement.put(entry.getString("date") + "  " + entry.getString("narration") + "  "
                        + entry.getString("type") + "  Rs. " + entry.getString("amount"));
            }
            statement.put("Rs. " + result.getString("balance"));
            result.put("message", "Mini statement fetched successfully").put("mini_statement", statement);
        }
        return result;
    }

    private static Cipher cipher(JSONObject aeps, int mode) throws GeneralSecurityException, JSONException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aeps.getString("key").getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    private static String seal(JSONObject aeps, String reply) throws JSONException {
        try {
            return Base64.getEncoder().encodeToString(cipher(aeps, Cipher.ENCRYPT_MODE).doFinal(reply.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
