/*
 * Lists the user's members fetched from a server and filters them as the user types. onCreate sets
 * up the RecyclerView, the search box and swipe-to-refresh, then starts GetRecyclerViewData if
 * DetectConnection reports a connection; a swipe repeats the same request. The task downloads a
 * JSON array in the background and maps each object into a Members_items. Back on the main thread,
 * it stores the list in myJSON and calls ShowHomeData to build a fresh Members_CardAdapter. The
 * search watcher filters myJSON and passes the matches to the adapter's UpdateList, so search does
 * nothing until a load has succeeded.
 */
package com.welbedor.MemberList;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welbedor.DetectConnection;
import com.welbedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Members extends AppCompatActivity {
    SwipeRefreshLayout swiprefresh_money_reports;
    TextView textview_search_message;
    /**
     * A static reference set to the current instance in onCreate; each new instance replaces it.
     */
    public static Activity retailer;
    String username, password;
    /**
     * The full, unfiltered list from the last load. Search always filters this list rather than
     * the adapter's contents, so deleting characters widens the results again. It is null after a
     * failed load.
     */
    List<Members_items> myJSON;
    /**
     * The raw body of the last response, written from the background thread.
     */
    String finalJSON;
    RecyclerView recyclerview_itemlist;
    RecyclerView.LayoutManager layoutManager;
    Members_CardAdapter itemListCard;
    EditText edittext_search;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member);

        recyclerview_itemlist = findViewById(R.id.recyclerview_retailer);
        // Fixed size plus a cache of 20 item views cut re-layout and rebinding while scrolling.
        recyclerview_itemlist.setHasFixedSize(true);
        recyclerview_itemlist.setItemViewCacheSize(20);
        recyclerview_itemlist.setDrawingCacheEnabled(true);
        recyclerview_itemlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_itemlist.setLayoutManager(layoutManager);
        retailer = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='2131034160'>My Members </font>"));
        edittext_search = findViewById(R.id.edittext_search);
        edittext_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                List<Members_items> tempArrayList = new ArrayList<>();
                // Nothing is filtered until a non-empty list has loaded, so typing before the load
                // finishes changes nothing on screen.
                if (myJSON != null && myJSON.size() != 0) {
                    for (Members_items itemlistmodel_strings : myJSON) {
                        // Name matching ignores case, while mobile and id use a plain substring
                        // test on the typed text. For example, "ra" matches the name "Ravi" and
                        // any id containing "ra". An empty query matches every item, which
                        // restores the full list.
                        if (itemlistmodel_strings.getName().toLowerCase().contains(editable.toString().toLowerCase()) || itemlistmodel_strings.getMobileno().contains(editable) || itemlistmodel_strings.getId().contains(editable)) {
                            tempArrayList.add(itemlistmodel_strings);
                        }
                    }

                    // Replaces the shown items with the matches; an empty list is passed when
                    // nothing matches.
                    itemListCard.UpdateList(tempArrayList);

                }
            }
        });

        // Credentials come from the "user" preferences and default to empty strings.
        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        username = preferences.getString("username", "");
        password = preferences.getString("password", "");
        swiprefresh_money_reports = findViewById(R.id.swiprefresh_retailer);
        swiprefresh_money_reports.setColorSchemeResources(R.color.colorPrimary);
        swiprefresh_money_reports.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The connection is checked before every refresh. Without one, the spinner is
                // stopped here, because no task will run to stop it.
                if (DetectConnection.checkInternetConnection(Members.this)) {
                    // Uri.encode keeps special characters in the credentials from breaking the
                    // query string.
                    new GetRecyclerViewData().execute("http://quickpay.example/send-first?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));

                } else {
                    Toast.makeText(Members.this, "No Connection", Toast.LENGTH_SHORT).show();
                    swiprefresh_money_reports.setRefreshing(false);

                }
            }
        });
        textview_search_message = findViewById(R.id.textview_retailer_message);
        // The first load runs on creation, using the same request as a swipe refresh.
        if (DetectConnection.checkInternetConnection(this)) {
            new GetRecyclerViewData().execute("http://quickpay.example/send-first?username=" + Uri.encode(username) + "&password=" + Uri.encode(password));
        } else {
            Toast.makeText(Members.this, "No Connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Always builds a new adapter from myJSON, which replaces any filtered view, so a search typed
     * before a refresh is not reapplied afterwards.
     */
    protected void ShowHomeData() {
        itemListCard = null;

        itemListCard = new Members_CardAdapter(Members.this, myJSON);

        if (itemListCard != null) {
            recyclerview_itemlist.setAdapter(itemListCard);
        } else {
            swiprefresh_money_reports.setVisibility(View.GONE);
            textview_search_message.setVisibility(View.VISIBLE);
            textview_search_message.setText("No Data Found");
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }


    public class GetRecyclerViewData extends AsyncTask<String, String, List<Members_items>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog is created for each run and stored in the shared dialog field,
            // which onPostExecute dismisses.
            dialog = new ProgressDialog(Members.this);
            dialog.setMessage("Please wait...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(List<Members_items> result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // A failed load delivers null, which leaves myJSON null and turns search off until the
            // next successful load.
            myJSON = result;
            ShowHomeData();
            // Stops the swipe spinner after both the initial load and refreshes.
            swiprefresh_money_reports.setRefreshing(false);

        }

        @Override
        protected List<Members_items> doInBackground(String... args) {
            HttpURLConnection conn = null;
            BufferedReader reader = null;

            try {
                URL url = new URL(args[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream stream = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                finalJSON = buffer.toString();
                Log.e("myJSON2", finalJSON);
                List<Members_items> home_items = new ArrayList<Members_items>();
                // The response must be a top-level JSON array. Each element needs id, name,
                // mobile, email and user_balance; if any is absent, getString throws, which ends
                // the whole parse and returns null instead of a partial list.
                JSONArray parentljson = new JSONArray(finalJSON);
                for (int i = 0; i < parentljson.length(); i++) {
                    JSONObject finalObject = parentljson.getJSONObject(i);
                    String id = finalObject.getString("id");
                    String name = finalObject.getString("name");
                    String mobileno = finalObject.getString("mobile");
                    String email = finalObject.getString("email");
                    String user_balance = finalObject.getString("user_balance");

                    Members_items headerinfo = new Members_items();
                    headerinfo.setId(id);
                    headerinfo.setName(name);
                    headerinfo.setMobileno(mobileno);
                    headerinfo.setEmail(email);
                    headerinfo.setUser_balance(user_balance);
                    home_items.add(headerinfo);
                }

                return home_items;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The connection and reader are closed on every path; the null checks cover
                // failures that happen before either was opened.
                if (conn != null) {
                    conn.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only after one of the caught exceptions.
            return null;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow finishes the screen and consumes the event.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
