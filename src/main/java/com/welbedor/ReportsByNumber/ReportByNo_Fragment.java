/*
 * Lets the user type a mobile number and shows the recharge records that match it. Once the field
 * holds more than nine characters, the text watcher starts a GetRecyclerViewData task with a
 * request URL built from the saved username and password. The task shows a blocking progress
 * dialog, then downloads and parses a JSON array on a background thread. Back on the main thread
 * it stores the list in myJSON and calls ShowHomeData, which either attaches a new
 * ReportByNo_CardAdapter or shows a no-data message.
 */
package com.welbedor.ReportsByNumber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class ReportByNo_Fragment extends Fragment {

    RecyclerView recyclerview_reportbyno;
    RecyclerView.LayoutManager layoutManager;
    ReportByNo_CardAdapter itemListCard;
    TextView textview_message;
    EditText edittext_number;
    /**
     * Loaded from the private "user" preferences at the end of onCreateView, with empty strings
     * when nothing is saved. The watcher reads them only when it fires, which is after
     * onCreateView has returned.
     */
    String username, password;
    ProgressDialog dialog;
    /**
     * Last parsed result, or null when the request or the parse failed; onPostExecute writes it
     * and ShowHomeData reads it.
     */
    List<ReportByNo_Item> myJSON;
    /**
     * Raw response body of the latest request, written on the background thread.
     */
    String finalJSON;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reportbyno_fragment,container,false);

        recyclerview_reportbyno = view.findViewById(R.id.recyclerview_reportbyno);
        recyclerview_reportbyno.setHasFixedSize(true);
        recyclerview_reportbyno.setItemViewCacheSize(20);
        recyclerview_reportbyno.setDrawingCacheEnabled(true);
        recyclerview_reportbyno.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerview_reportbyno.setLayoutManager(layoutManager);
        textview_message = view.findViewById(R.id.textview_message);
        edittext_number = view.findViewById(R.id.edittext_number);
        edittext_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            String Number = editable.toString();
                // Fires for lengths of 10 or more, so every further keystroke sends another
                // request. Typing a 12-digit number starts tasks at the 10th, 11th and 12th
                // character. Deleting down to nine or fewer sends nothing and leaves the last
                // result on screen.
                if (Number.toString().length() > 9) {
                    if(DetectConnection.checkInternetConnection(getActivity())) {
                        // Each value goes through Uri.encode, so characters such as & or spaces in
                        // the stored credentials or the number cannot break the query string.
                        new GetRecyclerViewData().execute("http://reports.example/api/v1/search-by-number?%20username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&number=" + Uri.encode(Number));
                        // getCurrentFocus can return null when no view has focus; the empty catch
                        // lets that pass, and the only effect is that the keyboard stays open.
                        try {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
                        }catch (Exception e){

                        }
                    }
                    else {
                        Toast.makeText(getActivity(), "No Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //Get User Credentials
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user" , Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        return view;
    }

    /**
     * Builds a new adapter every time, even for a null result, because the adapter counts null as
     * zero rows. A failed request arrives as null and shows the message. An empty JSON array
     * arrives as an empty list, so the empty recycler is shown and no message appears.
     */
    protected void ShowHomeData() {
        itemListCard  = null;
        itemListCard = new ReportByNo_CardAdapter( getActivity() , myJSON);
        if (myJSON!=null)
        {
            // adapter
            recyclerview_reportbyno.setAdapter(itemListCard);
            textview_message.setVisibility(View.GONE);
            recyclerview_reportbyno.setVisibility(View.VISIBLE);
        }
        else {
            recyclerview_reportbyno.setVisibility(View.GONE);
            textview_message.setVisibility(View.VISIBLE);
            textview_message.setText("No Data found");
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
        }

    }

    public class GetRecyclerViewData extends AsyncTask<String,String,List<ReportByNo_Item>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the fragment field so onPostExecute can dismiss it; because it can't be
            // cancelled, it blocks the screen until the task finishes.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected void onPostExecute(List<ReportByNo_Item> result) {
            super.onPostExecute(result);
            // A fragment that has left its screen shows nothing.
            if (!isAdded()) {
                return;
            }
            dialog.dismiss();
            // Stored in the field because ShowHomeData takes no argument and reads the result from
            // there.
            myJSON = result;
            ShowHomeData();
        }

        @Override
        protected List<ReportByNo_Item> doInBackground(String... params) {
            BufferedReader reader=null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                InputStream stream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));

                // Lines are joined without separators, which is harmless for JSON because line
                // breaks there are only whitespace.
                StringBuffer buffer = new StringBuffer();
                String line = "";

                while((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                finalJSON = buffer.toString();
                Log.e("myJSON2", finalJSON);
                List<ReportByNo_Item> list = new ArrayList<>();
                // The body must be a top-level JSON array; an object or plain error text throws
                // JSONException, which is caught below, and the task returns null.
                JSONArray parentObject = new JSONArray(finalJSON);
                for (int i=0;i<parentObject.length();i++) {
                    JSONObject finalObject = parentObject.getJSONObject(i);
                    // Every object needs all six keys, or getString throws and the whole list is
                    // lost. The keys map as follows: mobile to number, company to company, date to
                    // date, amount to amount, total_amount to balance, and status to status. The
                    // local variable names don't match what they hold.
                    String date = finalObject.getString("mobile");
                    String time = finalObject.getString("company");
                    String opening_balance = finalObject.getString("date");
                    String credit = finalObject.getString("amount");
                    String debit = finalObject.getString("total_amount");
                    String closing_balance = finalObject.getString("status");
                    ReportByNo_Item recharge_reports_item = new ReportByNo_Item();
                    recharge_reports_item.setNumber(date);
                    recharge_reports_item.setCompany(time);
                    recharge_reports_item.setDate(opening_balance);
                    recharge_reports_item.setAmount(credit);
                    recharge_reports_item.setBalance(debit);
                    recharge_reports_item.setStatus(closing_balance);
                    list.add(recharge_reports_item);

                }

                return list;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The finally block runs on success and on failure alike, so the connection is
                // always released and the reader is closed if it was opened.
                if(connection != null) {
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
        // Reached only after a caught exception; ShowHomeData treats this null as no data.
        return  null;
    }
}

}
