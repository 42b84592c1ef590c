/*
 * Collects a mobile number, an operator and an amount, checks them, and sends a postpaid bill
 * payment request to a remote server in the background. onCreate reads the stored credentials and
 * wires two click handlers. The operator row opens a BottomSheet3DialogFragment, and GetData
 * records the chosen operator in provider and textview_operator. The pay button runs the checks
 * and then getData, whose task stores the reply body in myJSON and calls Showdata. Showdata either
 * opens Review_Activity and closes this screen, or shows a timed message banner.
 */
package com.welbedor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welbedor.Operators.BottomSheet3DialogFragment;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Postpaid extends AppCompatActivity {
    /**
     * username and password come from the "user" preferences in onCreate, provider is set only by
     * GetData, and myJSON holds the raw reply body that Showdata parses.
     */
    String username, password, balance, myJSON, provider, token;
    ProgressDialog dialog;
    Button button_paynow;
    TextView edittext_10_digit_mobileno,edittext_amount,textview_message,textview_operator;
    RelativeLayout rl_message;
    LinearLayout ll_operator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datacard_recharge_fragment);
        button_paynow = findViewById(R.id.button_pay_now_datacard);
        edittext_10_digit_mobileno = findViewById(R.id.editText_datacard_recharge_valide_number);
        edittext_amount = findViewById(R.id.editText_datacard_recharge_amount);
        rl_message = findViewById(R.id.rl_message);
        textview_message = findViewById(R.id.textview_message);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='2131034160'>Postpaid mobile bill payment</font>"));
        // Missing keys fall back to empty strings, so the request is still built and sent without
        // stored credentials.
        SharedPreferences sharedPreferences = this.getSharedPreferences("user", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");
        balance  = sharedPreferences.getString("balance", "");
        ll_operator = findViewById(R.id.ll_operator);
        textview_operator = findViewById(R.id.textview_operator);
        // The sheet gets "type" "4" and "activity" "postpaid" as arguments; the operator label
        // keeps its "Select Operator" text until GetData replaces it, and the pay button checks
        // for that exact text.
        ll_operator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialogFragment bottomSheetDialogFragment = new BottomSheet3DialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type","4");
                bundle.putString("activity","postpaid");
                bottomSheetDialogFragment.setArguments(bundle);
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());

            }
        });
        button_paynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and only the first failure shows a message:
                // connectivity, empty number, short number, operator, empty amount, small amount.
                // For example, "98765" with an operator chosen shows "Please enter valid number".
                if(DetectConnection.checkInternetConnection(Postpaid.this)) {
                if (edittext_10_digit_mobileno.getText().toString().equals("")) {
                    textview_message.setText("Please enter mobileno");
                    rl_message.setVisibility(View.VISIBLE);
                    // Each message banner is shown at once and hidden after 3000 ms by the same
                    // posted runnable, which sets an animation, clears it and then sets the view
                    // to GONE.
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else if (edittext_10_digit_mobileno.getText().toString().length() < 10) {
                    textview_message.setText("Please enter valid number");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                }else if (textview_operator.getText().toString().equals("Select Operator")) {
                    textview_message.setText("Please select operator");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else if (edittext_amount.getText().toString().equals("")) {
                    textview_message.setText("Please enter amount");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else if (Double.parseDouble(edittext_amount.getText().toString()) < 10) {
                    textview_message.setText("Please enter amount greater than Rs. 10");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                } else {
                    // provider is whatever GetData last stored; number and amount go to getData
                    // exactly as typed.
                    String mobileno = edittext_10_digit_mobileno.getText().toString();
                    String amount = edittext_amount.getText().toString();
                    getData(username,password,mobileno,provider,amount);
                }
            }else {
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                }            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow, set up in onCreate, closes this screen; every other item goes to
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                Postpaid.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Builds a one-shot AsyncTask. The dialog is shown on the UI thread, the HTTP request runs on
     * a worker thread, and the reply is handed back on the UI thread to Showdata through the
     * myJSON field.
     */
    private void getData(final String username, final String password, final String  mobileno, final String operator_code, final String amount) {
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is kept in the activity field so onPostExecute can dismiss it;
                // because it cannot be cancelled, the user cannot leave or tap again while the
                // request runs.
                Postpaid.this.dialog = new ProgressDialog(Postpaid.this);
                Postpaid.this.dialog.setMessage("Please wait...");
                Postpaid.this.dialog.show();
                Postpaid.this.dialog.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... args) {

                StringBuilder result = new StringBuilder();

                try {
                    // Each value goes through Uri.encode so that spaces, '&' or '=' in an input
                    // cannot split the query; the server receives username, password, amount,
                    // number and company.
                    URL url = new URL("http://rechargeshop.example/api/v1/recharge?username="+Uri.encode(username)+"&password="+Uri.encode(password)+"&amount="+Uri.encode(amount)+"&number="+Uri.encode(mobileno)+"&company="+Uri.encode(operator_code));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // readLine drops line breaks, so the body is joined into one string, which is
                    // enough for a JSON reply.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                } catch (Exception e) {
                    // On any failure the builder keeps whatever was read before it, often nothing,
                    // and an empty result is the case Showdata reports as no reply.
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }

                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread, so the view updates and the activity start in Showdata
                // can happen directly.
                dialog.dismiss();
                myJSON = result;
                Log.e("data",myJSON);
                Showdata();


            }
        }
        getJSONData g = new getJSONData();
        g.execute();



    }

    /**
     * status and message are read from the reply. If parsing fails, for example on an empty body,
     * my_status stays "" and control reaches the final else branch.
     */
    protected void Showdata() {
        String my_status="";
        String operator_ref ="";
        try {
            JSONObject jsonObject = new JSONObject(myJSON);
            my_status=jsonObject.getString("status");
            operator_ref = jsonObject.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The match ignores case, so "SUCCESS" or "Pending" also count. The three known statuses
        // all send the same extras to Review_Activity, differing only in the status value.
        if (my_status.equalsIgnoreCase("success")){
            Intent intent = new Intent(Postpaid.this, Review_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("status", my_status);
            bundle.putString("operator_ref",operator_ref);
            bundle.putString("activity","postpaid");
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing here removes the form from the back stack, so Back from the review screen
            // cannot resubmit the same payment.
            Postpaid.this.finish();

        }else if(my_status.equalsIgnoreCase("failure")){
            Intent intent = new Intent(Postpaid.this, Review_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("status", my_status);
            bundle.putString("operator_ref",operator_ref);
            bundle.putString("activity","postpaid");
            intent.putExtras(bundle);
            startActivity(intent);
            Postpaid.this.finish();
        }else if(my_status.toLowerCase().equalsIgnoreCase("pending")){
            Intent intent = new Intent(Postpaid.this, Review_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("status", my_status);
            bundle.putString("operator_ref",operator_ref);
            bundle.putString("activity","postpaid");
            intent.putExtras(bundle);
            startActivity(intent);
            Postpaid.this.finish();
        } else {
            // No reply at all leaves the payment unknown: the reports tell.
            textview_message.setText(myJSON.equals("") ? "No reply from server, please check Recharge Reports before paying again" : "Something went wrong please try again");
            rl_message.setVisibility(View.VISIBLE);
            rl_message.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(Postpaid.this, R.anim.animation_left);
                    rl_message.setAnimation(animation);
                    rl_message.clearAnimation();
                    rl_message.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }    public void GetData(String code,String Operator){
        // Shows the operator name, closes the sheet through BottomSheet3DialogFragment's static
        // dialogFragment field, and keeps the code as provider for the next getData call.
        textview_operator.setText(Operator);
        BottomSheet3DialogFragment.dialogFragment.dismiss();
        provider=code;


    }
}
