/*
 * Stand-in for the Paykun payment gateway SDK: takes the payment request and posts its result as a
 * sticky Events.PaymentMessage on GlobalBus. It answers unpaid unless a test has set pay.
 */
package com.paykun.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.paykun.sdk.eventbus.Events;
import com.paykun.sdk.eventbus.GlobalBus;
import com.paykun.sdk.helper.PaykunHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PaykunApiCall {

    /** Set only by tests: the gateway then records the payment as paid instead of answering unpaid. */
    public static boolean pay = false;

    public static class Builder {

        /**
         * The activity is ignored here and no checkout screen opens, while the Paykun SDK shows
         * its own payment screen for the request.
         */
        public Builder(Activity activity) {
        }

        public void sendJsonObject(JSONObject request) {
            final String merchantId = request.optString("merchant_id");
            final String orderNo = request.optString("order_no");
            final String amount = request.optString("amount");
            if (TextUtils.isEmpty(merchantId)) {
                post(PaykunHelper.MESSAGE_MERCHANT_ID_MISSING, "", orderNo);
            } else if (TextUtils.isEmpty(request.optString("access_token"))) {
                post(PaykunHelper.MESSAGE_ACCESS_TOKEN_MISSING, "", orderNo);
            } else if (!pay) {
                post(PaykunHelper.MESSAGE_FAILED, "", orderNo);
            } else {
                new AsyncTask<String, String, String>() {
                    @Override
                    protected String doInBackground(String... args) {
                        StringBuilder result = new StringBuilder();
                        HttpURLConnection urlConnection = null;
                        try {
                            urlConnection = (HttpURLConnection) new URL("http://paykun.example/api/v1/payments").openConnection();
                            urlConnection.setRequestMethod("POST");
                            urlConnection.setDoOutput(true);
                            OutputStream out = urlConnection.getOutputStream();
                            out.write(("merchant_id=" + Uri.encode(merchantId) + "&order_no=" + Uri.encode(orderNo) + "&amount=" + Uri.encode(amount)).getBytes("UTF-8"));
                            out.close();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                result.append(line);
                            }
                            return new JSONObject(result.toString()).getString("transaction_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        } finally {
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(String transactionId) {
                        if (transactionId.equals("")) {
                            post(PaykunHelper.MESSAGE_SERVER_ISSUE, "", orderNo);
                        } else {
                            post(PaykunHelper.MESSAGE_SUCCESS, transactionId, orderNo);
                        }
                    }
                }.execute();
            }
        }

        private static void post(String results, String transactionId, String orderNo) {
            GlobalBus.getBus().postSticky(new Events.PaymentMessage(results, transactionId, orderNo));
        }
    }
}
