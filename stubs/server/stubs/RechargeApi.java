/*
 * Stand-in for the recharge servers: postpaid bill payment (rechargeshop.example api/v1/recharge),
 * the recharge reports (reports.example api/v1/report and api/v1/search-by-number) and the wallet
 * history (recharge-portal.example api/v1/debit-report). Works on the accounts, operators and
 * transactions of the stub data.
 */
package stubs;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RechargeApi implements StubServer.Api {

    @Override
    public String reply(String host, String path, Map<String, String> params, JSONObject data) throws JSONException {
        String call = host + path;
        if (call.equals("rechargeshop.example/api/v1/recharge")) {
            return recharge(params, data);
        } else if (call.equals("reports.example/api/v1/report")) {
            return rows(params, data, false, false);
        } else if (call.equals("reports.example/api/v1/search-by-number")) {
            return rows(params, data, true, false);
        } else if (call.equals("recharge-portal.example/api/v1/debit-report")) {
            return rows(params, data, false, true);
        }
        return null;
    }

    private static String recharge(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return StubServer.status("failure", "Invalid username or password");
        }
        String operator = data.getJSONObject("operators").optString(params.getOrDefault("company", ""), null);
        if (operator == null) {
            return StubServer.status("failure", "Invalid operator");
        }
        double amount;
        try {
            amount = Double.parseDouble(params.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            return StubServer.status("failure", "Invalid amount");
        }
        if (amount > account.getDouble("balance")) {
            return StubServer.status("failure", "Insufficient wallet balance");
        }
        JSONObject entry = StubServer.book(data, account, params.getOrDefault("number", ""), operator, -amount, "success");
        return StubServer.status("success", "OPR" + entry.getString("txid"));
    }

    /**
     * The signed-in user's transactions, newest first, within fromdate..todate when given: all of
     * them, those for one number (none: a failure reply), or only the wallet's debit/credit entries
     * (each with its "id").
     */
    private static String rows(Map<String, String> params, JSONObject data, boolean byNumber, boolean wallet)
            throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return StubServer.status("failure", "Invalid username or password");
        }
        LocalDate from = day(params.get("fromdate"));
        LocalDate to = day(params.get("todate"));
        JSONArray transactions = data.getJSONArray("transactions");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = transactions.length() - 1; i >= 0; i--) {
            JSONObject row = transactions.getJSONObject(i);
            LocalDate date = LocalDate.parse(row.getString("date").substring(0, 10));
            String status = row.getString("status");
            if (row.getString("user").equals(account.getString("id"))
                    && (!byNumber || row.getString("mobile").equals(params.get("number")))
                    && (!wallet || status.equals("debit") || status.equals("credit"))
                    && (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))) {
                rows.add(new JSONObject(row.toString()).put("id", row.getString("txid")));
            }
        }
        if (byNumber && rows.isEmpty()) {
            return StubServer.status("failure", "No record found for " + params.get("number"));
        }
        rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return new JSONArray(rows).toString();
    }

    /** A date sent as yyyy-M-d, or null when the app leaves it unset ("null"). */
    private static LocalDate day(String value) throws JSONException {
        if (value == null || value.isEmpty() || value.equals("null")) {
            return null;
        }
        try {
            return LocalDate.parse(value, DateTimeFormatter.ofPattern("yyyy-M-d"));
        } catch (DateTimeParseException e) {
            throw new JSONException("Invalid date " + value);
        }
    }
}
