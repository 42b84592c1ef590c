/*
 * Shows a user's recharge history fetched from a report web service, with an optional date range,
 * pull-to-refresh and text search. onCreate reads the stored credentials, wires up the date
 * pickers, the Go button and the refresh gesture, and starts an initial load. Each load runs
 * GetRecyclerViewData, which downloads and parses a JSON array off the main thread and hands the
 * list to ShowHomeData on the main thread. The parsed list is kept in myJSON and the current
 * adapter in itemListCard. The search listener filters myJSON into a new list for that adapter, so
 * search has an effect only after a load has finished.
 */
package com.welbedor.Recharge_reports;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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

public class Recharge_reports extends AppCompatActivity {

    /**
     * fromdate and todate stay null until the matching picker sets them. finalJSON keeps the last
     * raw response body.
     */
    String finalJSON,username,password,fromdate,todate,activity;
    RecyclerView recyclerview_itemlist;
    ProgressDialog dialog;

    SwipeRefreshLayout swiprefresh_money_reports;
    RelativeLayout rl_from,rl_to, rl_message;
    Button button_go;
    TextView textview_fromdate, textview_todate, textview_search_message, textview_message;
    /**
     * Today's date, refreshed each time a picker opens and used only as the picker's starting
     * selection.
     */
    private int mYear,mMonth,mDay;

    /**
     * The full, unfiltered result of the last load, or null if it failed. Search always filters
     * from this list, so clearing the query brings every row back.
     */
    List<Recharge_Reports_Item> myJSON;
    Recharge_Report_CardAdapter itemListCard;
    RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_reports);

        recyclerview_itemlist = findViewById(R.id.recyclerview_recharge_reports);
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter's
        // contents, so item changes skip a full relayout. Up to 20 off-screen item views are kept
        // ready.
        recyclerview_itemlist.setHasFixedSize(true);
        recyclerview_itemlist.setItemViewCacheSize(20);
        recyclerview_itemlist.setDrawingCacheEnabled(true);
        recyclerview_itemlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_itemlist.setLayoutManager(layoutManager);

        // Credentials come from the private "user" preferences. A missing value becomes an empty
        // string, which is still sent in every request.
        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        rl_from = findViewById(R.id.rl_from);
        rl_to = findViewById(R.id.rl_to);

        textview_fromdate = findViewById(R.id.textview_fromdate);
        textview_todate = findViewById(R.id.textview_todate);
        rl_message = findViewById(R.id.rl_message);
        textview_message = findViewById(R.id.textview_message);

        rl_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1. Values are not
                        // zero-padded, so month index 2 and day 5 in year Y give Y-3-5.
                        fromdate = year + "-" + (month + 1) + "-" + day;
                        textview_fromdate.setText(fromdate);
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(Recharge_reports.this, mDateSetListener, mYear, mMonth, mDay);

                dialog.show();
            }
        });

        rl_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        todate = year + "-" + (month + 1) + "-" + day;
                        textview_todate.setText(todate);

                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(Recharge_reports.this, mDateSetListener, mYear, mMonth, mDay);

                dialog.show();
            }
        });

        button_go = findViewById(R.id.button_go);
        button_go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (DetectConnection.checkInternetConnection(getApplicationContext()))
                {
                    // Only the Go request carries the chosen date range. The credentials are
                    // URI-encoded, while the dates are appended as built by the pickers.
                    new GetRecyclerViewData().execute("http://reports.example/api/v1/report?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&fromdate=" + fromdate + "&todate=" + todate + "");
                }
                else
                {
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    // After 3000 ms the banner is hidden again, so the notice disappears without
                    // user action.
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });

        swiprefresh_money_reports = findViewById(R.id.swiprefresh_recharge_reports);
        swiprefresh_money_reports.setColorSchemeResources(R.color.colorPrimaryDark);

        swiprefresh_money_reports.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (DetectConnection.checkInternetConnection(Recharge_reports.this))
                {
                    // A refresh, like the first load, requests the report without a date range.
                    new GetRecyclerViewData().execute("http://reports.example/api/v1/report?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "");
                }
                else
                {
                    Toast.makeText(Recharge_reports.this, "No Connection", Toast.LENGTH_SHORT).show();
                    // The spinner has to be stopped here because no task runs that would stop it
                    // in onPostExecute.
                    swiprefresh_money_reports.setRefreshing(false);
                }
            }
        });

        textview_search_message = findViewById(R.id.textview_recharge_reports_message);

        // The first load starts as soon as the screen is built, before the user picks any dates.
        if (DetectConnection.checkInternetConnection(this))
        {
            new GetRecyclerViewData().execute("http://reports.example/api/v1/report?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "");
        }
        else
        {
            Toast.makeText(Recharge_reports.this, "No Connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Fetches and parses the report on a background thread. onPreExecute and onPostExecute run on
     * the main thread, so only they touch views. The result is a list of recharge rows, or null
     * when the request or the parsing fails.
     */
    public class GetRecyclerViewData extends AsyncTask<String, String, List<Recharge_Reports_Item>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            swiprefresh_money_reports.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(List<Recharge_Reports_Item> ITEM)
        {
            super.onPostExecute(ITEM);

            // A null result is stored as well, which makes ShowHomeData show the empty message and
            // makes search return early.
            myJSON = ITEM;

            ShowHomeData();

            swiprefresh_money_reports.setRefreshing(false);

        }

        @Override
        protected List<Recharge_Reports_Item> doInBackground(String... params)
        {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try
            {
                URL url = new URL(params[0]);

                urlConnection = (HttpURLConnection)url.openConnection();

                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));


                // Lines are joined without separators. This does no harm to JSON, where line
                // breaks can only appear as whitespace between tokens.
                StringBuffer buffer = new StringBuffer();
                String line = "";


                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }

                finalJSON = buffer.toString();

                Log.e("myJSON2", finalJSON);

                List<Recharge_Reports_Item> item = new ArrayList<>();

                // The body must be a top-level JSON array. Anything else throws JSONException, and
                // the method returns null.
                JSONArray jsonObject = new JSONArray(finalJSON);

                for (int i = 0; i < jsonObject.length(); i++)
                {

                    JSONObject jsonOBJ = jsonObject.getJSONObject(i);

                    String status = jsonOBJ.getString("status");

                    // Wallet debit/credit entries are not recharges
                    if (status.equalsIgnoreCase("debit") || status.equalsIgnoreCase("credit"))
                    {

                    }
                    else
                    {
                        // Every field is read with getString, so a row missing any of these keys
                        // aborts the whole parse and no rows are returned.
                        String txn_no = jsonOBJ.getString("txid");
                        String number = jsonOBJ.getString("mobile");
                        String company = jsonOBJ.getString("company");
                        String date1_stamp = jsonOBJ.getString("date");
                        String amount1_stamp = jsonOBJ.getString("amount");
                        // The card's Balance label shows the server's total_amount field.
                        String balance1_stamp = jsonOBJ.getString("total_amount");
                        String profit1_stamp = jsonOBJ.getString("profit");

                        Recharge_Reports_Item report_item = new Recharge_Reports_Item();

                        report_item.setTxnno(txn_no);
                        report_item.setNumber(number);
                        report_item.setCompany(company);
                        report_item.setDate(date1_stamp);
                        report_item.setAmount(amount1_stamp);
                        report_item.setBalance(balance1_stamp);
                        report_item.setStatus(status);
                        report_item.setProfit(profit1_stamp);

                        item.add(report_item);
                    }

                }

                return item;

            }
            catch (MalformedURLException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Disconnecting and closing run on success and on failure. On success the list
                // returned above is still the result, because this finally block does not return.
                if (urlConnection != null)
                {
                    urlConnection.disconnect();
                }

                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            // Reached only after one of the caught exceptions, which tells onPostExecute that the
            // load failed.
            return null;
        }
    }

    /**
     * Builds a fresh adapter on every load so the search filter works against the latest list.
     * Only a non-empty list is attached. For a null or empty list, the list area is hidden, the
     * message text is shown and a toast is raised.
     */
    protected void ShowHomeData()
    {
        itemListCard = null;

        itemListCard = new Recharge_Report_CardAdapter(this, myJSON);

        if (myJSON != null && myJSON.size() > 0)
        {
            recyclerview_itemlist.setAdapter(itemListCard);
            swiprefresh_money_reports.setVisibility(View.VISIBLE);
            textview_search_message.setVisibility(View.GONE);
        }
        else
        {
            swiprefresh_money_reports.setVisibility(View.GONE);
            textview_search_message.setVisibility(View.VISIBLE);
            textview_search_message.setText("No Data Found");
            Toast.makeText(Recharge_reports.this, "No Data Found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // The toolbar's up arrow closes this screen by finishing the activity.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);

        MenuItem searchmenu = menu.findItem(R.id.search);

        // The search item's action view is cast to the AppCompat SearchView. Its listener is
        // attached each time the menu is created.
        SearchView searchView = (SearchView)searchmenu.getActionView();

        search(searchView);

        return true;

    }

    private void search(SearchView searchView)
    {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // Nothing loaded yet
                if (myJSON == null || itemListCard == null)
                {
                    return true;
                }

                // A new list is built from the full myJSON on each change. Number, transaction
                // number, date and amount match case-sensitively, while company ignores case. For
                // example, typing 98 keeps rows whose number, txn no, date or amount contains 98.
                // Empty text matches every row because every string contains the empty string.
                List<Recharge_Reports_Item> list_report = new ArrayList<>();

                for (Recharge_Reports_Item name : myJSON)
                {
                    if (name.getNumber().contains(newText) || name.getTxnno().contains(newText) || name.getCompany().toLowerCase().contains(newText.toLowerCase()) || name.getDate().contains(newText) || name.getAmount().contains(newText))
                    {
                        list_report.add(name);
                    }
                }
                itemListCard.UpdateList(list_report);

                return true;
            }
        });
    }
}
