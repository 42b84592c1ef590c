/*
 * Stand-in for the login screen, which is not part of this code: writes the signed-in user's
 * SharedPreferences "user" for one account of the stub server's data, as the login would.
 */
package stubs;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class Login {

    public static void signIn(Context context, String username) throws JSONException {
        JSONObject account = StubServer.find(StubServer.data().getJSONArray("accounts"), "username", username);
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("username", username)
                .putString("password", account.getString("password"))
                .putString("id", account.getString("id"))
                .putString("name", account.getString("name"))
                .putString("email", account.getString("email"))
                .putString("token", account.getString("token"))
                .putString("balance", StubServer.money(account.getDouble("balance")))
                .putString("outlet_id", account.getString("outlet_id"))
                .putString("merchant_id", account.getString("merchant_id"))
                .putString("access_token", account.getString("access_token"))
                .commit();
    }
}
