/*
 * Shows a product list fetched from the shop's HTTP API, either for a subcategory passed in by the
 * launching intent or for a name the user types. Both paths build a URL and start a
 * GetRecyclerViewData task. The task shows a progress dialog, downloads and parses a JSON array
 * into HomeProduct_Items on a background thread, then stores the list in myJSON_DATA and calls
 * initView to attach a fresh Search_Item_CardAdapter. The dialog, raw JSON and list fields are
 * shared between the activity and the task, so each run replaces the previous result rather than
 * adding to it.
 */
package com.welbedor.Search_item;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.DetectConnection;
import com.welbedor.HomeProduct.HomeProduct_Items;
import com.welbedor.R;
import com.welbedor.SubCategory.Subcategory_item;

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

public class Search extends AppCompatActivity {

	ImageView imageview_back;
	EditText edittext_search;
	TextView textview_title;
	RecyclerView mRecyclerView;
	RecyclerView.LayoutManager layoutManager;
	Search_Item_CardAdapter mAdapter;
	ProgressDialog dialog;
	String finalJSON;
	Button button_go;
	Subcategory_item subcategory_item;
	/**
	 * Path for the subcategory search; onCreate appends the subcategory id directly after "id=".
	 */
	String category_url = "api/v2/search-by-sub-category?id=";
	/**
	 * Set only in onPostExecute; it holds null when the last download or parse failed, which the
	 * adapter shows as an empty list.
	 */
	List<HomeProduct_Items> myJSON_DATA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		//---------------hide tool bar
		getSupportActionBar().hide();


		//----UI Reference
		imageview_back = findViewById(R.id.imageview_back);
		edittext_search = findViewById(R.id.edittext_search);
		button_go = findViewById(R.id.button_go);
		textview_title = findViewById(R.id.textview_title);
		mRecyclerView = findViewById(R.id.recyclerview_product);
		// The RecyclerView's own size does not depend on its content, and up to 20 off-screen rows
		// are kept cached.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemViewCacheSize(20);
		mRecyclerView.setDrawingCacheEnabled(true);
		mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		layoutManager = new LinearLayoutManager(getApplicationContext());
		mRecyclerView.setLayoutManager(layoutManager);

		// A non-empty "activity" extra means the screen was opened for a subcategory: the search
		// box and button are hidden, the title shows the subcategory name and the fetch starts at
		// once. An empty string leaves the text search UI in place and fetches nothing until the
		// user searches.
		if (!getIntent().getExtras().getString("activity").equals("")) {
			edittext_search.setVisibility(View.GONE);
			button_go.setVisibility(View.GONE);
			textview_title.setVisibility(View.VISIBLE);
			subcategory_item = (Subcategory_item) getIntent().getExtras().getSerializable("DATA");
			textview_title.setText(subcategory_item.getName());
			String id=subcategory_item.getId();
			// Connectivity is checked before every request; without it only a toast is shown and
			// the list stays empty.
			if (DetectConnection.checkInternetConnection(Search.this)) {
				new GetRecyclerViewData().execute("http://shop.example/" + category_url + id);
			} else {
				Toast.makeText(Search.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

			}
		}


		imageview_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		button_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DetectConnection.checkInternetConnection(Search.this)) {
					// An empty query is rejected with a toast; the text is not trimmed, so a query
					// of only spaces is still sent.
					if (edittext_search.getText().toString().equalsIgnoreCase("")) {
						Toast.makeText(Search.this, "Please enter a product name", Toast.LENGTH_SHORT).show();

					} else {
						String search = edittext_search.getText().toString();
						// Uri.encode escapes spaces and reserved characters, so "red shoes"
						// becomes "red%20shoes" and cannot break the query string.
						new GetRecyclerViewData().execute("http://shop.example/api/v2/search-product?q=" + Uri.encode(search));
					}


				} else {
					Toast.makeText(Search.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

				}
			}
		});

		edittext_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on a hardware Enter key event or the keyboard's Done action, and runs the
				// same validation and request as the Go button.
				if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					if (DetectConnection.checkInternetConnection(Search.this)) {
						if (edittext_search.getText().toString().equalsIgnoreCase("")) {
							Toast.makeText(Search.this, "Please enter a product name", Toast.LENGTH_SHORT).show();

						} else {
							String search = edittext_search.getText().toString();
							new GetRecyclerViewData().execute("http://shop.example/api/v2/search-product?q=" + Uri.encode(search));
						}


					} else {
						Toast.makeText(Search.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
				}
				// Returning false leaves the action unconsumed, so the default editor handling
				// still runs.
				return false;
			}
		});
	}

	/**
	 * A new task instance is created for each request because an AsyncTask can execute only once;
	 * params[0] is the full request URL.
	 */
	public class GetRecyclerViewData extends AsyncTask<String, String, List<HomeProduct_Items>> {


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A new dialog is created per run and stored in the shared field, which onPostExecute
			// of the same run dismisses.
			dialog = new ProgressDialog(Search.this);
			dialog.setMessage("Please wait...");
			dialog.show();

		}


		@Override
		protected void onPostExecute(List<HomeProduct_Items> result) {
			super.onPostExecute(result);
			// Runs on the UI thread, which is why the list is handed to the RecyclerView here and
			// not in doInBackground.
			myJSON_DATA = result;
			initView();
			dialog.dismiss();
		}

		@Override
		protected List<HomeProduct_Items> doInBackground(String... params) {

			HttpURLConnection connection = null;
			BufferedReader reader = null;

			try {
				URL url = new URL(params[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();

				InputStream stream = connection.getInputStream();

				reader = new BufferedReader(new InputStreamReader(stream));

				StringBuffer buffer = new StringBuffer();
				String line = "";

				// readLine drops line breaks, so the body is joined into one string; for JSON this
				// only removes whitespace.
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				finalJSON = buffer.toString();
				Log.e("product_detail data",finalJSON);

				List<HomeProduct_Items> myJSON_DATA1 = new ArrayList<>();
				// The response must be a top-level JSON array of product objects; any other shape
				// throws JSONException and the method returns null.
				JSONArray parentArray = new JSONArray(finalJSON);

				for (int i = 0; i < parentArray.length(); i++) {

					JSONObject finalObject = parentArray.getJSONObject(i);
					// Every field is read with getString, so one missing key aborts the whole
					// parse instead of skipping that item; "amount" becomes the price and
					// "image_path" is later joined to the image base URL by the adapter.
					String id = finalObject.getString("id");
					String product_name = finalObject.getString("product_name");
					String amount = finalObject.getString("amount");
					String actual_price = finalObject.getString("actual_price");
					String image_path = finalObject.getString("image_path");

					HomeProduct_Items homeProduct_items = new HomeProduct_Items();
					homeProduct_items.setId(id);
					homeProduct_items.setName(product_name);
					homeProduct_items.setPrice(amount);
					homeProduct_items.setActual_price(actual_price);
					homeProduct_items.setImage(image_path);
					myJSON_DATA1.add(homeProduct_items);

				}
				return myJSON_DATA1;

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Reached only after an exception was caught; onPostExecute then passes null on to the
			// adapter.
			return null;
		}
	}

	private void initView() {
		// A new adapter is built for every result instead of updating the old one, so the list
		// always shows only the latest search.
		mAdapter = null;
		mAdapter = new Search_Item_CardAdapter(Search.this,myJSON_DATA);
		mRecyclerView.setAdapter(mAdapter);

	}

}
