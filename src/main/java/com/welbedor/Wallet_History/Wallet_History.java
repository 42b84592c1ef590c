/*
 * Shows the signed-in user's wallet debit report as a searchable list. The stored credentials from
 * the "user" preferences and the from and to dates picked in two date dialogs go into one query
 * URL. That URL is loaded when the screen opens, when Go is pressed and on swipe-to-refresh, each
 * time only after a connectivity check. GetRecyclerViewData fetches and parses the JSON off the
 * main thread, stores the result in myJSON and calls ShowHomeData, which builds the adapter. The
 * search box filters myJSON into a new list for that adapter, so it only acts once a load has
 * finished.
 */
package com.welbedor.Wallet_History;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wallet_History extends AppCompatActivity {


    /**
     * Read once in onCreate from the private "user" preferences; a missing key gives an empty
     * string, which is still sent in the query.
     */
    String username;
    String password;


    RecyclerView recyclerview_itemlist;
    SwipeRefreshLayout swiprefresh_money_reports;
    RecyclerView.LayoutManager layoutManager;

    TextView textview_search_message;
    Wallet_History_CardAdapter itemListCard;
    ProgressDialog dialog;
    /**
     * Full result of the last load: null before any load finishes and after a failed one. Search
     * always filters from this list, so the adapter's filtered lists never shrink it.
     */
    List<Wallet_History_Items> myJSON;
    /**
     * Raw response body of the last load, written on the background thread.
     */
    String finalJSON;

    TextView textview_message;
    RelativeLayout rl_message;
    String activity;


    RelativeLayout rl_from,rl_to;
    TextView textview_fromdate,textview_todate;
    /**
     * Overwritten with today's date each time a picker opens, so both dialogs start on the current
     * day.
     */
    private int mYear, mMonth, mDay;
    /**
     * Set only by the picker callbacks, in year-month-day form with unpadded month and day.
     */
    String fromdate,todate;
    Button button_go;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_history);

        recyclerview_itemlist = findViewById(R.id.recyclerview_recharge_reports);
        // Fixed size lets the list skip re-measuring itself when its contents change, and up to 20
        // off-screen rows stay bound for fast scrolling.
        recyclerview_itemlist.setHasFixedSize(true);
        recyclerview_itemlist.setItemViewCacheSize(20);
        recyclerview_itemlist.setDrawingCacheEnabled(true);
        recyclerview_itemlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_itemlist.setLayoutManager(layoutManager);

        rl_message = findViewById(R.id.rl_message);
        textview_message = findViewById(R.id.textview_message);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='2131034160'>Wallet History</font>"));
        // Credentials are kept under "username" and "password" in the private "user" preferences
        // file.
        SharedPreferences sharedPreferences = Wallet_History.this.getSharedPreferences("user", MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        rl_from=findViewById(R.id.rl_from);
        rl_to=findViewById(R.id.rl_to);
        textview_fromdate=findViewById(R.id.textview_fromdate);
        textview_todate=findViewById(R.id.textview_todate);
        rl_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // Read fresh on every click, so the dialog opens on today rather than on the last
                // chosen date.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Wallet_History.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // The picker's month is zero-based, so 1 is added: day 7 of
                                // January in year Y arrives as month 0 and becomes "Y-1-7", with
                                // no zero padding.
                                fromdate=(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                textview_fromdate.setText(fromdate);


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        rl_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(Wallet_History.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // Same format as fromdate, and it is shown in its own label.
                                todate=(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                                textview_todate.setText(todate);


                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        button_go=findViewById(R.id.button_go);
        button_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when online; otherwise a message banner is shown and
                // later hidden.
                if (DetectConnection.checkInternetConnection(getApplicationContext())) {
                    // Username and password are URL-encoded, the dates are inserted as they stand,
                    // and status is always 6.
                    new GetRecyclerViewData().execute("http://recharge-portal.example/api/v1/debit-report?%20username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&fromdate="+fromdate+"&todate="+todate+"&status=6");
                } else {
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    // After 3000 ms the slide animation is attached and cleared at once, and the
                    // banner is hidden.
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                                    R.anim.animation_left);

                            rl_message.setAnimation(slide_up);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });

        swiprefresh_money_reports = findViewById(R.id.swiprefresh_recharge_reports);
        swiprefresh_money_reports.setColorSchemeResources(R.color.colorPrimaryDark);
        swiprefresh_money_reports.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped here because no task will run to stop it in
                // onPostExecute.
                if (DetectConnection.checkInternetConnection(Wallet_History.this)) {
                    new GetRecyclerViewData().execute("http://recharge-portal.example/api/v1/debit-report?%20username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&fromdate="+fromdate+"&todate="+todate+"&status=6");
                } else {
                    Toast.makeText(Wallet_History.this, "No Connection", Toast.LENGTH_SHORT).show();
                    swiprefresh_money_reports.setRefreshing(false);
                }
            }
        });

        textview_search_message = findViewById(R.id.textview_recharge_reports_message);

        // First load on opening; no date has been picked yet, so the URL carries whatever fromdate
        // and todate hold at this point.
        if (DetectConnection.checkInternetConnection(Wallet_History.this)) {
            new GetRecyclerViewData().execute("http://recharge-portal.example/api/v1/debit-report?%20username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&fromdate="+fromdate+"&todate="+todate+"&status=6");
        } else {
            Toast.makeText(Wallet_History.this, "No Connection", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds a new adapter over myJSON after every load. It is attached only when there are rows;
     * otherwise the list is hidden and "No Data Found" shows both as text and as a toast. A null
     * list from a failed load takes the same empty path.
     */
    protected void ShowHomeData() {
        itemListCard = null;
        itemListCard = new Wallet_History_CardAdapter(Wallet_History.this, myJSON);
        if (myJSON != null && myJSON.size() > 0) {
            recyclerview_itemlist.setAdapter(itemListCard);
            swiprefresh_money_reports.setVisibility(View.VISIBLE);
            textview_search_message.setVisibility(View.GONE);
        } else {
            swiprefresh_money_reports.setVisibility(View.GONE);
            textview_search_message.setVisibility(View.VISIBLE);
            textview_search_message.setText("No Data Found");
            Toast.makeText(Wallet_History.this, "No Data Found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // The search view is wired each time the menu is created.
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        search(searchView);
        return true;
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the default handling; filtering happens as the
                // text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String userinput) {
                // Nothing loaded yet (offline or failed request)
                if (myJSON == null) {
                    return true;
                }

                // Number, name, date and amount are matched as case-sensitive substrings, but
                // company ignores case: typing "abc" keeps a row whose company is "ABC Ltd", yet
                // not one whose name alone is "ABC". An empty query matches every row, which
                // restores the full list.
                List<Wallet_History_Items> filteredListin = new ArrayList<>();
                for (Wallet_History_Items itemrow : myJSON) {
                    if (itemrow.getNumber().contains(userinput) || itemrow.getName().contains(userinput) || itemrow.getCompany().toLowerCase().contains(userinput.toLowerCase()) || itemrow.getDate().contains(userinput) || itemrow.getAmount().contains(userinput)) {
                        filteredListin.add(itemrow);
                    }
                }
                // ShowHomeData creates itemListCard after every completed load, so it exists
                // whenever myJSON is non-null.
                itemListCard.UpdateList(filteredListin);
                return true;
            }
        });
    }

    public class GetRecyclerViewData extends AsyncTask<String, String, List<Wallet_History_Items>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner shows for every load: on opening, from Go and on refresh.
            swiprefresh_money_reports.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(List<Wallet_History_Items> myJSON) {
            super.onPostExecute(myJSON);
            // The result replaces the activity's list even when it is null, so a failed reload
            // clears both the old rows and the search source.
            Wallet_History.this.myJSON = myJSON;
            ShowHomeData();
            swiprefresh_money_reports.setRefreshing(false);
        }

        @Override
        protected List<Wallet_History_Items> doInBackground(String... params) {
            HttpURLConnection con = null;
            BufferedReader reader = null;
            try {
                // Runs on a worker thread; params[0] is the complete query URL.
                URL url = new URL(params[0]);
                con = (HttpURLConnection) url.openConnection();
                con.connect();
                InputStream stream = con.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuffer buffers = new StringBuffer();
                String line = "";
                // Lines are joined with no separator, which JSON parsing does not need.
                while ((line = reader.readLine()) != null) {
                    buffers.append(line);
                }
                finalJSON = buffers.toString();
                Log.e("myJSON2",finalJSON);

                List<Wallet_History_Items> recent_recharge_reportses_list = new ArrayList<>();
                // The body must be a top-level JSON array. Any other body throws JSONException,
                // which is caught below and makes the task return null.
                JSONArray JR = new JSONArray(finalJSON);

                for (int i = 0; i < JR.length(); i++) {
                    JSONObject JD = JR.getJSONObject(i);

                    // Each entry must have all seven keys, or getString throws and the whole load
                    // returns null.
                    String name = JD.getString("id");
                    String number = JD.getString("mobile");
                    String company = JD.getString("company");
                    String date = JD.getString("date");
                    String balance = JD.getString("amount");
                    String amount = JD.getString("total_amount");
                    String status = JD.getString("status");

                    Wallet_History_Items wallet_historyitems = new Wallet_History_Items();
                    wallet_historyitems.setName(name);
                    wallet_historyitems.setNumber(number);
                    wallet_historyitems.setCompany(company);
                    wallet_historyitems.setDate(date);
                    // The item's amount takes the JSON "amount", and its balance takes
                    // "total_amount".
                    wallet_historyitems.setAmount(balance);
                    wallet_historyitems.setBalance(amount);
                    wallet_historyitems.setStatus(status);
                    // The response has no remark, so it is set empty.
                    wallet_historyitems.setRemark("");

                    recent_recharge_reportses_list.add(wallet_historyitems);
                }
                return recent_recharge_reportses_list;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // This runs after the success return too: it closes the connection and then the
                // reader.
                if (con != null) {
                    con.disconnect();
                }

                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Reached only after one of the caught exceptions; onPostExecute then shows the empty
            // state.
            return null;
        }
    }

}
