/*
 * Loads money into a wallet through the Paykun SDK, then confirms the payment with the app's own
 * server. onCreate reads the merchant credentials from SharePrefManager and the user details from
 * the "user" preferences, and the pay button checks the amount before handing a JSON request to
 * PaykunApiCall. The SDK's result comes back as a sticky PaymentMessage on GlobalBus, which
 * reaches this activity only while it is registered between onStart and onStop. On success,
 * mSenddatatoServer asks the server about the transaction in the background, and mShowResponse
 * turns the reply into a success or failure dialog whose OK button closes the screen. st_amount
 * and transaction_order_id are set earlier in this flow and are read by that dialog.
 */
package com.welbedor.MGetwayDetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.paykun.sdk.PaykunApiCall;
import com.paykun.sdk.eventbus.Events;
import com.paykun.sdk.eventbus.GlobalBus;
import com.paykun.sdk.helper.PaykunHelper;
import com.welbedor.R;
import com.welbedor.SharePrefManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPayuKun extends AppCompatActivity {
    EditText edittext_amount;
    /**
     * Amount text captured at the moment of payment, so the result dialog shows the amount
     * actually sent rather than whatever the field holds later.
     */
    String st_amount;
    String stemail, username, password;
    Button button_paynow;
    private String merchantIdLive = "";
    private String accessTokenLive = "";
    long order_id = 0;
    /**
     * Order id taken from a successful transaction's details; it stays empty until one arrives and
     * is quoted in the fallback failure message.
     */
    String transaction_order_id = "";
    ProgressDialog progressDialog;

    AlertDialog dialog;
    String name,token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_new);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Credentials are read once per activity creation, so changes made to them while this
        // screen is open are not picked up.
        merchantIdLive = SharePrefManager.getInstance(AddMoneyPayuKun.this).mGetMerchantId();
        accessTokenLive = SharePrefManager.getInstance(AddMoneyPayuKun.this).mGetAccessToken();

        // Logs only whether a token is present, never its value.
        Log.e("data " + merchantIdLive, "access token present: " + !TextUtils.isEmpty(accessTokenLive));

        // Missing preference values default to empty strings, so they are sent to Paykun and to
        // the server as "".
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        name = preferences.getString("name", "");

        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        stemail = preferences.getString("email", "");
        token = preferences.getString("token", "");
        edittext_amount = findViewById(R.id.edittext_amount);
        button_paynow = findViewById(R.id.button_paynow);

        button_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: empty text, then a pattern of digits with an optional
                // decimal part, then a minimum of 10. The pattern check comes first so that
                // Double.parseDouble only ever sees plain digits and cannot throw. For example,
                // "9.99" fails the minimum, "10." and "-5" fail the pattern, and "10" passes.
                if (edittext_amount.getText().toString().equals("")) {
                    Toast.makeText(AddMoneyPayuKun.this, "Please enter load amount", Toast.LENGTH_SHORT).show();
                } else if (!edittext_amount.getText().toString().matches("\\d+(\\.\\d+)?")) {
                    Toast.makeText(AddMoneyPayuKun.this, "Please enter valid amount", Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(edittext_amount.getText().toString()) < 10) {
                    Toast.makeText(AddMoneyPayuKun.this, "Amount should not be less than Rs 10", Toast.LENGTH_SHORT).show();
                } else {
                    st_amount = edittext_amount.getText().toString();
                    // The order number is the current time in milliseconds, taken fresh on each
                    // accepted click.
                    order_id = System.currentTimeMillis();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("merchant_id", merchantIdLive);
                        jsonObject.put("access_token", accessTokenLive);
                        jsonObject.put("customer_name", name);
                        jsonObject.put("customer_email", stemail);
                        // The stored username is sent as the customer phone.
                        jsonObject.put("customer_phone", username);
                        jsonObject.put("product_name", "load_wallet");
                        jsonObject.put("order_no", order_id);
                        Log.e("order_id", "" + order_id);
                        // The amount is passed as the validated text, not as a parsed double, so
                        // "10.50" reaches Paykun unchanged.
                        jsonObject.put("amount", st_amount);
                        jsonObject.put("isLive", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This returns at once; the outcome arrives later through getResults.
                    new PaykunApiCall.Builder(AddMoneyPayuKun.this).sendJsonObject(jsonObject);

                }
            }
        });


    }


    /**
     * A sticky subscription on the main thread means a result posted while the activity was
     * stopped is delivered as soon as onStart registers again, and the handler may update the UI
     * directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getResults(final Events.PaymentMessage event) {
        // Taken once: a reopened screen gets no old payment again.
        GlobalBus.getBus().removeStickyEvent(event);
        if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_SUCCESS)) {
            // A success message without a transaction id is ignored, so no server check and no
            // dialog follow.
            if (!TextUtils.isEmpty(event.getTransactionId())) {

                Log.v(" order id ", " getting order id value : " + event.getTransactionDetail().order.orderId);
                // Saved so that mShowResponse can quote it if the server reply cannot be read.
                transaction_order_id = event.getTransactionDetail().order.orderId;


                Log.e("response", "Your Transaction is succeed with transaction id : " + event.getTransactionId());
                // The server check sends the stored credentials together with the Paykun
                // transaction id.
                mSenddatatoServer(username, password, event.getTransactionId());

            }
        } else if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_FAILED)) {
            Toast.makeText(this, "Your Transaction is failed", Toast.LENGTH_SHORT).show();
            Log.e("response", "Your Transaction is failed");
        } else if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_SERVER_ISSUE)) {
            Toast.makeText(this, PaykunHelper.MESSAGE_SERVER_ISSUE, Toast.LENGTH_SHORT).show();
            Log.e("response", PaykunHelper.MESSAGE_SERVER_ISSUE);

        } else if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_ACCESS_TOKEN_MISSING)) {
            // Missing token, missing merchant id, invalid request and no network are only logged;
            // the user sees no toast for them.
            Log.e("response", "something went wrong");
        } else if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_MERCHANT_ID_MISSING)) {
            Log.e("response", "something went wrong");

        } else if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_INVALID_REQUEST)) {
            Log.e("response", "Invalid Request");

        } else if (event.getResults().equalsIgnoreCase(PaykunHelper.MESSAGE_NETWORK_NOT_AVAILABLE)) {
            Log.e("response", "Network is not available");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means the bus only ever holds this activity
        // while it is visible.
        GlobalBus.getBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Starts a one-shot AsyncTask that shows a blocking progress dialog, fetches the check-status
     * reply and passes any non-empty text to mShowResponse.
     */
    private void mSenddatatoServer(final String username, final String password, final String transaction_id) {
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialog(AddMoneyPayuKun.this);
                progressDialog.setMessage("Please wait...");
                // Not cancelable, so the user cannot leave while the status request runs.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected String doInBackground(String... args) {

                StringBuilder result = new StringBuilder();

                try {
                    // Each query value goes through Uri.encode, so characters such as "&" or
                    // spaces cannot split the query string.
                    URL url = new URL("http://quickpay.example/api/v1/paykun-check-status?" + "username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&paymentId=" + Uri.encode(transaction_id));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Lines are joined without separators, which the JSON parser does not need.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }


                } catch (Exception e) {
                    // After any failure, result keeps whatever was read so far (often nothing),
                    // and onPostExecute turns an empty result into a toast.
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }

                return result.toString();
            }

            @Override
            protected void onPostExecute(String jsonData) {
                progressDialog.dismiss();
                Log.e("response", jsonData);

                // An empty reply means the request failed or the server sent no body.
                if (!jsonData.equals("")) {

                    mShowResponse(jsonData);
                } else {
                    Toast.makeText(AddMoneyPayuKun.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        }

        getJSONData getJSON = new getJSONData();
        getJSON.execute();
    }

    /**
     * Parses status and message from the reply. If parsing fails, both stay empty, and the empty
     * status falls through to the generic failure branch below.
     */
    protected void mShowResponse(String jsonReponse) {
        String message = "", status = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonReponse);
            status = jsonObject.getString("status");

            if (jsonObject.has("message")) {
                message = jsonObject.getString("message");
            }
            // When a "messsage" key is present, it overrides "message".
            if (jsonObject.has("messsage")) {
                message = jsonObject.getString("messsage");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view_dialog = inflater.inflate(R.layout.custome_transaction_dialog, null);
        final ImageView imageView_transaction = view_dialog.findViewById(R.id.imageview_transaction);
        final TextView textView_amount = view_dialog.findViewById(R.id.textview_amount);
        final TextView textview_transaction_message = view_dialog.findViewById(R.id.textview_transaction_message);
        final Button button_ok = view_dialog.findViewById(R.id.button_ok);

        // "1" or "success" keeps the layout's default icon and colors. "0" shows the server's
        // message in red with the fail icon. Any other status, including an empty one, shows a
        // fixed failure text carrying transaction_order_id.
        if (status.equalsIgnoreCase("1") || status.equalsIgnoreCase("success")) {
            textView_amount.setText("Amount Rs. " + st_amount);
            textview_transaction_message.setText(message);
        } else if (status.equalsIgnoreCase("0")) {
            imageView_transaction.setImageResource(R.drawable.fail_icon);
            textView_amount.setText("Amount Rs. " + st_amount);
            textView_amount.setTextColor(Color.parseColor("#e13b34"));
            textview_transaction_message.setText(message);
            textview_transaction_message.setTextColor(Color.parseColor("#e13b34"));
        } else {
            imageView_transaction.setImageResource(R.drawable.fail_icon);
            textView_amount.setText("Amount Rs. " + st_amount);
            textView_amount.setTextColor(Color.parseColor("#e13b34"));
            textview_transaction_message.setText("Something went wrong, if amount deducted from your bank account then contact to " + "QuickPay" + " customer care department,your order id : " + transaction_order_id);
            textview_transaction_message.setTextColor(Color.parseColor("#e13b34"));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(AddMoneyPayuKun.this);
        // Not cancelable, so OK is the only way out, and OK also finishes the activity.
        builder.setCancelable(false);
        builder.setView(view_dialog);
        dialog = builder.create();
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog before finishing so that it is not left attached to a
                // finished activity.
                dialog.dismiss();
                getFragmentManager().popBackStack();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow finishes the screen, but the call still falls through to super and
            // returns its result.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
