/*
 * Loads the signed-in user's member reports. The saved username and password are read from the
 * "user" preferences and sent as query parameters. The JSON array reply is parsed off the main
 * thread into Mmber_Reports_Item rows and shown in a vertical RecyclerView. A progress dialog
 * covers the request, and the up arrow closes the screen.
 */
package com.welbedor.Member_Reports;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The transactions of the signed-in user's members, from the reports server. */
public class Mmbr_Reports extends AppCompatActivity {

    String username, password;
    RecyclerView recyclerview_member_reports;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so there is one dialog per request.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmbr_reports);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        recyclerview_member_reports = findViewById(R.id.recyclerview_member_reports);
        recyclerview_member_reports.setLayoutManager(new LinearLayoutManager(this));

        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        // Missing entries default to empty strings, which are still sent.
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        // Uri.encode escapes characters such as & and = so the credentials cannot split the query;
        // for example "a&b" becomes "a%26b".
        new GetRecyclerViewData().execute("http://reports.example/api/v1/member-report?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
    }

    public class GetRecyclerViewData extends AsyncTask<String, String, List<Mmber_Reports_Item>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Mmbr_Reports.this);
            dialog.setMessage("Please wait...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(List<Mmber_Reports_Item> result) {
            super.onPostExecute(result);
            // result is null when the request or parsing failed, and that null is passed to the
            // adapter as is.
            dialog.dismiss();
            recyclerview_member_reports.setAdapter(new Mmbr_Report_CardAdapter(Mmbr_Reports.this, result));
        }

        @Override
        protected List<Mmber_Reports_Item> doInBackground(String... args) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(args[0]);
                conn = (HttpURLConnection) url.openConnection();
                InputStream stream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();

                List<Mmber_Reports_Item> items = new ArrayList<>();
                // The reply must be a top-level JSON array. The keys mobile, total_amount and txid
                // fill number, balance and the transaction number, and any missing key aborts the
                // whole list.
                JSONArray array = new JSONArray(buffer.toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Mmber_Reports_Item item = new Mmber_Reports_Item();
                    item.setTxnno(object.getString("txid"));
                    item.setNumber(object.getString("mobile"));
                    item.setCompany(object.getString("company"));
                    item.setBalance(object.getString("total_amount"));
                    item.setDate(object.getString("date"));
                    item.setAmount(object.getString("amount"));
                    item.setName(object.getString("name"));
                    item.setStatus(object.getString("status"));
                    items.add(item);
                }
                return items;
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            } finally {
                // conn is still null if opening the connection never happened, so it is
                // disconnected only when it exists.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply finishes the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
