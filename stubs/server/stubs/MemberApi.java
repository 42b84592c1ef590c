/*
 * Stand-in for the member endpoints of the app's servers: adding a member (shop.example
 * api/v1/app-add-member), listing the signed-in user's members (quickpay.example send-first), fund
 * transfer to a member (payments.example send-money-app) and the members' transactions
 * (reports.example api/v1/member-report). Works on the accounts and transactions of the stub data.
 */
package stubs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MemberApi implements StubServer.Api {

    @Override
    public String reply(String host, String path, Map<String, String> params, JSONObject data) throws JSONException {
        String call = host + path;
        if (call.equals("shop.example/api/v1/app-add-member")) {
            return addMember(params, data);
        } else if (call.equals("quickpay.example/send-first")) {
            return members(params, data);
        } else if (call.equals("payments.example/send-money-app")) {
            return sendMoney(params, data);
        } else if (call.equals("reports.example/api/v1/member-report")) {
            return memberReport(params, data);
        }
        return null;
    }

    private static String addMember(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return StubServer.status("failure", "Invalid username or password");
        }
        JSONArray accounts = data.getJSONArray("accounts");
        String mobile = params.getOrDefault("mobile", "");
        if (StubServer.find(accounts, "mobile", mobile) != null || StubServer.find(accounts, "username", mobile) != null) {
            return StubServer.status("failure", "Mobile number " + mobile + " is already registered");
        }
        int id = 0;
        for (int i = 0; i < accounts.length(); i++) {
            id = Math.max(id, accounts.getJSONObject(i).getInt("id"));
        }
        accounts.put(new JSONObject()
                .put("id", String.valueOf(id + 1))
                .put("username", mobile)
                .put("password", params.getOrDefault("lock", ""))
                .put("name", params.getOrDefault("title", ""))
                .put("email", params.getOrDefault("email", ""))
                .put("mobile", mobile)
                .put("balance", 0.0)
                .put("parent_id", account.getString("id"))
                .put("role", params.getOrDefault("role", ""))
                .put("address", params.getOrDefault("address", ""))
                .put("shop", params.getOrDefault("shop", ""))
                .put("pin_code", params.getOrDefault("pin_code", ""))
                .put("token", "").put("outlet_id", "").put("merchant_id", "").put("access_token", ""));
        return StubServer.status("success", params.get("title") + " added as your member");
    }

    /** The accounts whose parent is the given account. */
    private static JSONArray membersOf(JSONObject account, JSONObject data) throws JSONException {
        JSONArray accounts = data.getJSONArray("accounts");
        JSONArray members = new JSONArray();
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("parent_id").equals(account.getString("id"))) {
                members.put(accounts.getJSONObject(i));
            }
        }
        return members;
    }

    private static String members(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return StubServer.status("failure", "Invalid username or password");
        }
        JSONArray members = membersOf(account, data);
        JSONArray list = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            list.put(new JSONObject()
                    .put("id", member.getString("id"))
                    .put("name", member.getString("name"))
                    .put("mobile", member.getString("mobile"))
                    .put("email", member.getString("email"))
                    .put("user_balance", StubServer.money(member.getDouble("balance"))));
        }
        return list.toString();
    }

    private static String sendMoney(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return transfer("failure", "Invalid username or password");
        }
        JSONObject member = StubServer.find(membersOf(account, data), "id", params.get("user_id"));
        if (member == null) {
            return transfer("failure", "No such member");
        }
        double amount;
        try {
            amount = Double.parseDouble(params.getOrDefault("amount", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return transfer("failure", "Invalid amount");
        }
        if (amount > account.getDouble("balance")) {
            return transfer("failure", "Insufficient balance");
        }
        StubServer.book(data, account, member.getString("mobile"), "Fund transfer to " + member.getString("name"), -amount, "debit");
        StubServer.book(data, member, account.getString("mobile"), "Fund received from " + account.getString("name"), amount, "credit");
        return transfer("success", "Rs " + StubServer.money(amount) + " transferred to " + member.getString("name"));
    }

    /** The fund transfer reply: its status word under "success". */
    private static String transfer(String status, String message) throws JSONException {
        return new JSONObject().put("success", status).put("message", message).toString();
    }

    private static String memberReport(Map<String, String> params, JSONObject data) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null) {
            return StubServer.status("failure", "Invalid username or password");
        }
        JSONArray members = membersOf(account, data);
        JSONArray transactions = data.getJSONArray("transactions");
        JSONArray report = new JSONArray();
        for (int i = 0; i < transactions.length(); i++) {
            JSONObject row = transactions.getJSONObject(i);
            JSONObject member = StubServer.find(members, "id", row.getString("user"));
            if (member != null) {
                report.put(new JSONObject(row.toString()).put("name", member.getString("name")));
            }
        }
        return report.toString();
    }
}
