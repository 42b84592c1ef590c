/*
 * Collects a buyer's name, contact details and delivery address plus a payment mode for one
 * product, sends them as query parameters in one HTTP GET, and routes on the JSON reply. onCreate
 * reads the stored login and the item_id and amount extras, and wires the spinner that keeps
 * payment_mode current. It also validates the form on submit, and each failed check shows
 * rl_message for three seconds and stops. A form that passes goes to SubmitAddress, whose
 * background task hands the raw body to ShowResponse on the UI thread, which reads payment_mode to
 * choose what follows. Showdata fills key, txnid and the other payment fields from a reply of its
 * own.
 */
package com.welbedor.HomeProduct;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welbedor.DetectConnection;
import com.welbedor.R;
import com.welbedor.Review_Activity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Address_Details extends AppCompatActivity {
    EditText edittext_name,edittext_email,edittext_mobileno,edittext_pincode,edittext_houseno,edittext_colony,edittext_city,edittext_state;
    Spinner spinner_payment_mode;
    Button button_submit;
    String emailpattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    private String merchantKey;
    private String userCredentials;
    AlertDialog alertdialog;
    RelativeLayout rl_message;
    TextView textview_message;
    /**
     * The login fields come from the "user" preferences and item_id and amount from the launching
     * intent; ShowResponse later overwrites amount.
     */
    String username,password,name,item_id,amount,st_amount;
    String payment_mode;
    /**
     * onItemSelected compares the chosen text against these literals, so renaming an entry here
     * means changing the matching string there too.
     */
    String[] paymentmethod={"Select Payment Mode","Wallet","Net Banking/ Credit card/ Debit Card"};
    ProgressDialog dialog;
    /**
     * Filled only by Showdata when its reply has status "success", and reset to empty at each
     * call.
     */
    String key,stemail,productinfo,txnid,surl,furl,payurl,salt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);

        // Missing preferences fall back to empty strings, so an empty username or password is
        // still sent with the request.
        SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
        username=sharedPreferences.getString("username","");
        password=sharedPreferences.getString("password","");
        name=sharedPreferences.getString("name","");

        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with item_id and amount.
        Bundle bundle=getIntent().getExtras();
        item_id=bundle.getString("item_id");
        // Both amount and st_amount start with the amount passed in the intent.
        amount=st_amount=bundle.getString("amount");

        edittext_name=findViewById(R.id.edittext_name);
        edittext_email=findViewById(R.id.edittext_email);
        edittext_mobileno=findViewById(R.id.edittext_mobileno);
        edittext_pincode=findViewById(R.id.edittext_pincode);
        edittext_houseno=findViewById(R.id.edittext_houseno);
        edittext_colony=findViewById(R.id.edittext_colony);
        edittext_city=findViewById(R.id.edittext_city);
        edittext_state=findViewById(R.id.edittext_state);
        spinner_payment_mode=findViewById(R.id.spinner_payment_mode);

        // The closed spinner and its open list use the same dropdown row layout.
        ArrayAdapter adapter=new ArrayAdapter(Address_Details.this,R.layout.support_simple_spinner_dropdown_item,paymentmethod);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner_payment_mode.setAdapter(adapter);
        // Keeps payment_mode in step with the visible choice, because the submit checks test it
        // against "0".
        spinner_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "0" = nothing selected, "1" = wallet, "2" = online payment
                if(paymentmethod[position].equalsIgnoreCase("Net Banking/ Credit card/ Debit Card"))
                {
                    payment_mode="2";
                }
                else if(paymentmethod[position].equalsIgnoreCase("Wallet"))
                {
                    payment_mode="1";
                }
                else
                {
                    payment_mode="0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        button_submit=findViewById(R.id.button_submit);
        rl_message=findViewById(R.id.rl_message);
        textview_message=findViewById(R.id.textview_message);

        // The up arrow is handled in onOptionsItemSelected, which closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network check runs first, then the field checks in order, and the chain
                // stops at the first failure, so only one message shows at a time.
                if(DetectConnection.checkInternetConnection(Address_Details.this))
                {
                    if(edittext_name.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter name");
                        rl_message.setVisibility(View.VISIBLE);
                        // After 3000 ms the message bar is hidden again; every branch below
                        // repeats this show-then-hide step with its own text.
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_email.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter email");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                        rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(!edittext_email.getText().toString().matches(emailpattern))
                    {
                        textview_message.setText("Please enter a valid email");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_mobileno.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter mobileno");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_mobileno.getText().toString().length()<10)
                    {
                        textview_message.setText("Please enter a valid mobileno");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_pincode.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter pincode");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_colony.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter street or colony");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_city.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter city or town name");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(edittext_state.getText().toString().equals(""))
                    {
                        textview_message.setText("Please enter State name");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else if(payment_mode.equals("0"))
                    {
                        textview_message.setText("Please select payment mode");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        },3000);
                    }
                    else
                    {
                        // Each value is percent-encoded here because SubmitAddress pastes these
                        // strings into the URL as they are; SubmitAddress encodes the username and
                        // password itself.
                        String st_name=Uri.encode(edittext_name.getText().toString());
                        String st_email=Uri.encode(edittext_email.getText().toString());
                        String st_mobileno=Uri.encode(edittext_mobileno.getText().toString());
                        String st_pincode=Uri.encode(edittext_pincode.getText().toString());
                        String st_houseno=Uri.encode(edittext_houseno.getText().toString());
                        String st_colony=Uri.encode(edittext_colony.getText().toString());
                        String st_city=Uri.encode(edittext_city.getText().toString());
                        String st_state=Uri.encode(edittext_state.getText().toString());


                        // Starts the background request; the form stays on screen until
                        // ShowResponse decides what follows.
                        SubmitAddress(username,password,payment_mode,item_id,st_name,st_email,st_mobileno,st_pincode,st_houseno,st_colony,st_city,st_state);
                        Log.e("sending data",username+payment_mode+item_id+st_name+st_email+st_mobileno+st_pincode+st_houseno+st_colony+st_city+st_state);
                    }
                }
                else
                {
                    // Shown when DetectConnection reports no connection, and nothing is sent.
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation= AnimationUtils.loadAnimation(Address_Details.this,R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                   rl_message.setVisibility(View.GONE);
                        }
                    },3000);
                }
            }
        });

    }



/**
 * Declares a local AsyncTask that captures this call's parameters, so each submit builds and runs
 * a fresh task whose inputs all end up as URL query parameters.
 */
private void SubmitAddress(String st_username, String st_password, String st_payment_mode, String st_item_id, String st_name, String st_email, String st_mobileno, String st_pincode, String st_houseno, String st_colony, String st_city, String st_state) {
    class getJSONData extends AsyncTask<String, String, String> {
        HttpURLConnection urlConnection;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in the activity field so onPostExecute can dismiss it, and made non-cancelable
            // so the user waits for the reply.
            dialog=new ProgressDialog(Address_Details.this);
            dialog.setMessage("Please wait...");
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... args) {

            StringBuilder result = new StringBuilder();

            try {
                // st_payment_mode and st_item_id go in unencoded, while the address values arrive
                // already encoded from onClick.
                URL url = new URL("http://shop.example/api/v2/product-buy?username="+Uri.encode(st_username)+"&password="+Uri.encode(st_password)+"&payment_type="+st_payment_mode+"&product_id="+st_item_id+"&name="+st_name+"&email="+st_email+"&mobile="+st_mobileno+"&pin_code="+st_pincode+"&house_no="+st_houseno+"&street="+st_colony+"&city="+st_city+"&state="+st_state);
                urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String line;
                // The lines are joined without their line breaks, which the JSON parser does not
                // need.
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
            dialog.dismiss();
            Log.e("address response",result);

            ShowResponse(result);
        }
    }

    new getJSONData().execute();
}

    /**
     * Parses the reply and either opens Review_Activity or shows a toast. With payment_mode "1"
     * and {"status":"success"} it opens Review_Activity. With payment_mode "2" and a success reply
     * it stores amount and then shows the toast, because only a wallet success or one of the three
     * failure strings leads to navigation. Text that fails to parse leaves status empty and also
     * ends at the toast.
     */
    protected void ShowResponse(String result) {

        String status="";
        amount="";
        try {
            JSONObject jsonObject=new JSONObject(result);
            status=jsonObject.getString("status");
            // getString throws when a key is missing; status is read first, so a reply without
            // amount keeps its status while amount stays empty.
            if(payment_mode.equalsIgnoreCase("2"))
            {

                jsonObject.getString("shopid");
                amount=jsonObject.getString("amount");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // status is compared ignoring case here, while the failure strings below must match
        // exactly.
        if(status.equalsIgnoreCase("success")&&payment_mode.equalsIgnoreCase("1"))
        {
            // Success and failure both open the same screen, passing status and setting activity
            // to "shoping"; finish closes this form so Back does not return to it.
            Intent intent=new Intent(Address_Details.this,Review_Activity.class);

            Bundle bundle=new Bundle();
            bundle.putString("status",status);
            bundle.putString("message","");
            bundle.putString("activity","shoping");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        else if(status.equals("failure")||status.equals("fail")||status.equals("failed"))
        {
            Intent intent=new Intent(Address_Details.this,Review_Activity.class);

            Bundle bundle=new Bundle();
            bundle.putString("status",status);
            bundle.putString("message","");
            bundle.putString("activity","shoping");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        else
        {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }



    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // Only the up arrow is handled here; every other item goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Resets all payment fields, then fills them only when the reply's status is "success". A
     * missing key throws, which stops the filling there and leaves the later fields empty.
     */
    protected void Showdata(String response) {

        String status="";
        key="";
        stemail="";
        productinfo="";
        txnid="";
        surl="";
        furl="";
        payurl="";
        salt="";
        try {
            JSONObject jsonObject=new JSONObject(response);
            status=jsonObject.getString("status");
            if(status.equalsIgnoreCase("success"))
            {
                key=jsonObject.getString("key");
                stemail=jsonObject.getString("email");
                productinfo=jsonObject.getString("productinfo");
                txnid=jsonObject.getString("txnid");
                surl=jsonObject.getString("surl");
                furl=jsonObject.getString("furl");
                payurl=jsonObject.getString("payurl");
                salt=jsonObject.getString("salt");

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any other status, including an empty one from an unparseable reply, clears the stored
        // login entries and asks the user to log in again.
        if(!status.equalsIgnoreCase("success"))
        {
            // commit writes synchronously, so the entries are gone before the toast appears.
            getSharedPreferences("user",MODE_PRIVATE).edit().remove("name").remove("balance").remove("remove").remove("username").remove("password").commit();
            Toast.makeText(this, "Invalid login detail please login again to load your wallet", Toast.LENGTH_SHORT).show();

        }
    }
}
