/*
 * Stand-in for the shop server (shop.example, with product descriptions on rechargeshop.example):
 * home products and categories, search by name or sub category, product details, and buying a
 * product, paid from the buyer's wallet. Works on data.json's "categories", "products", "orders"
 * and the accounts' balances.
 */
package stubs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopApi implements StubServer.Api {

    @Override
    public String reply(String host, String path, Map<String, String> params, JSONObject data) throws JSONException {
        JSONArray products = data.getJSONArray("products");
        if ("rechargeshop.example".equals(host) && path.equals("/api/v2/product-description")) {
            JSONObject product = StubServer.find(products, "id", params.get("id"));
            return product == null ? null : product.toString();
        }
        if (!"shop.example".equals(host)) {
            return null;
        }
        switch (path) {
            case "/api/v2/home":
                return new JSONObject().put("products", list(products, "", null))
                        .put("categories", data.getJSONArray("categories")).toString();
            case "/api/v2/search-product":
                return list(products, "product_name", params.getOrDefault("q", "")).toString();
            case "/api/v2/search-by-sub-category":
                return list(products, "sub_category_id", params.getOrDefault("id", "")).toString();
            case "/api/v2/product-buy":
                return buy(data, StubServer.find(products, "id", params.get("product_id")), params);
            default:
                return null;
        }
    }

    /**
     * The list rows of the products whose key holds the value: the name contains it, ignoring case,
     * or the sub category id equals it; every product when key is "".
     */
    private static JSONArray list(JSONArray products, String key, String value) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            boolean match = key.isEmpty()
                    || (key.equals("product_name") ? product.getString(key).toLowerCase().contains(value.toLowerCase())
                    : product.getString(key).equals(value));
            if (match) {
                rows.put(new JSONObject().put("id", product.getString("id"))
                        .put("product_name", product.getString("product_name"))
                        .put("amount", product.getString("amount"))
                        .put("actual_price", product.getString("actual_price"))
                        .put("image_path", product.getString("image_path")));
            }
        }
        return rows;
    }

    /** Places the order and pays it from the wallet (payment_type 1, the only one this server takes). */
    private static String buy(JSONObject data, JSONObject product, Map<String, String> params) throws JSONException {
        JSONObject account = StubServer.account(data, params);
        if (account == null || product == null) {
            return StubServer.status("failure", "Unknown account or product");
        }
        if (!"1".equals(params.get("payment_type"))) {
            return StubServer.status("failure", "Payment type not supported");
        }
        double amount = Double.parseDouble(product.getString("amount"));
        if (account.getDouble("balance") < amount) {
            return StubServer.status("failure", "Insufficient wallet balance");
        }
        JSONObject entry = StubServer.book(data, account, params.getOrDefault("mobile", ""),
                product.getString("product_name"), -amount, "debit");
        JSONArray orders = data.getJSONArray("orders");
        JSONObject order = new JSONObject().put("order_id", String.valueOf(5001 + orders.length()))
                .put("user", account.getString("id")).put("product_id", product.getString("id"))
                .put("amount", StubServer.money(amount)).put("txid", entry.getString("txid"))
                .put("date", entry.getString("date"));
        for (String key : new String[]{"name", "email", "mobile", "pin_code", "house_no", "street", "city", "state"}) {
            order.put(key, params.getOrDefault(key, ""));
        }
        orders.put(order);
        return new JSONObject(StubServer.status("success", "Order placed"))
                .put("order_id", order.getString("order_id")).toString();
    }
}
