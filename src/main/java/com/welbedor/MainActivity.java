/*
 * Builds the home screen. It wires buttons to their screens, fetches the shop's home data in the
 * background when a network is available, and fills a two-column product grid and a row of
 * category labels from it. Tapping a category stores its id and the whole categories array in
 * static fields, then swaps SubCategory into fragment_container, where that fragment reads them.
 * The report by number button swaps its fragment into the same container.
 */
package com.welbedor;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.HomeProduct.HomeProduct_CardAdapter;
import com.welbedor.HomeProduct.HomeProduct_Items;
import com.welbedor.MGetwayDetail.AddMoneyPayuKun;
import com.welbedor.MemberList.Members;
import com.welbedor.Member_Reports.Mmbr_Reports;
import com.welbedor.Recharge_reports.Recharge_reports;
import com.welbedor.ReportsByNumber.ReportByNo_Fragment;
import com.welbedor.Search_item.Search;
import com.welbedor.SubCategory.SubCategory;
import com.welbedor.Wallet_History.Wallet_History;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: opens every screen of the app, shows the shop's products and categories, and hosts
 * the sub category and report by number fragments.
 */
public class MainActivity extends AppCompatActivity {

    // Read by the SubCategory fragment when it is shown
    public static String category_id;
    /**
     * Holds the whole categories array as JSON text and is rewritten, together with category_id,
     * on every category tap.
     */
    public static String subcategory_data;

    RecyclerView recyclerview_home_products;
    LinearLayout ll_categories;
    /**
     * Rebuilt from scratch on each ShowHomeData call.
     */
    List<HomeProduct_Items> homeProduct_items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mOpenOnClick(R.id.button_aeps, AEPS.class);
        mOpenOnClick(R.id.button_add_member, Add_Memeber.class);
        mOpenOnClick(R.id.button_members, Members.class);
        mOpenOnClick(R.id.button_member_reports, Mmbr_Reports.class);
        mOpenOnClick(R.id.button_postpaid, Postpaid.class);
        mOpenOnClick(R.id.button_recharge_reports, Recharge_reports.class);
        mOpenOnClick(R.id.button_wallet_history, Wallet_History.class);
        mOpenOnClick(R.id.button_add_money, AddMoneyPayuKun.class);
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Search.class);
                // Search receives an empty "activity" extra when opened from here.
                intent.putExtra("activity", "");
                startActivity(intent);
            }
        });
        findViewById(R.id.button_report_by_number).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowFragment(new ReportByNo_Fragment());
            }
        });

        ll_categories = findViewById(R.id.ll_categories);
        recyclerview_home_products = findViewById(R.id.recyclerview_home_products);
        // Products are laid out two per row.
        recyclerview_home_products.setLayoutManager(new GridLayoutManager(this, 2));

        // Without a network only a toast appears: no request is made, and the grid and category
        // row stay empty.
        if (DetectConnection.checkInternetConnection(this)) {
            mGetHomeData();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each tap starts a new instance of the given screen.
     */
    private void mOpenOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    private void mShowFragment(Fragment fragment) {
        // replace removes whatever fragment is already in the container, so only one of
        // SubCategory and ReportByNo_Fragment shows at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void mGetHomeData() {
        // doInBackground runs off the main thread; onPostExecute runs back on it, where the views
        // can be touched.
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;

            @Override
            protected String doInBackground(String... args) {

                StringBuilder result = new StringBuilder();

                try {
                    URL url = new URL("http://shop.example/api/v2/home");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // readLine drops line breaks, so the body is joined into one line, which JSON
                    // parsing does not mind.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }

                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("home response", result);
                ShowHomeData(result);
            }
        }
        new getJSONData().execute();
    }

    protected void ShowHomeData(String result) {
        homeProduct_items = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "products" array or product field throws and skips the rest, categories
            // included. Products added before the throw still reach the adapter.
            JSONArray products = jsonObject.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                HomeProduct_Items item = new HomeProduct_Items();
                item.setId(product.getString("id"));
                item.setName(product.getString("product_name"));
                item.setPrice(product.getString("amount"));
                item.setActual_price(product.getString("actual_price"));
                item.setImage(product.getString("image_path"));
                homeProduct_items.add(item);
            }
            final JSONArray categories = jsonObject.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                // Each label captures its own final id, so tapping the third label stores the
                // third category's id.
                final String id = categories.getJSONObject(i).getString("id");
                TextView textview_category = new TextView(this);
                textview_category.setText(categories.getJSONObject(i).getString("category"));
                textview_category.setPadding(24, 16, 24, 16);
                textview_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        category_id = id;
                        subcategory_data = categories.toString();
                        mShowFragment(new SubCategory());
                    }
                });
                // Labels are appended without clearing the row, so a second call would add a
                // second set.
                ll_categories.addView(textview_category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the grid always gets an adapter with whatever items
        // were read.
        recyclerview_home_products.setAdapter(new HomeProduct_CardAdapter(this, homeProduct_items));
    }
}
