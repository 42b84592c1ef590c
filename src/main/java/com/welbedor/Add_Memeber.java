/*
 * Collects a new member's details in a form, checks them one at a time on the UI thread, and sends
 * them to a remote member-creation endpoint as an HTTP GET query string. The logged-in user's
 * credentials and id are read from the "user" preferences in onCreate and go with every request,
 * with the id sent as parent_id. The spinner listener keeps the role field current, and the button
 * listener validates the form and then calls getData. getData's background task fetches the
 * response body and hands it to Showdata on the UI thread. Showdata either opens Review_Activity
 * for a success or failure status or shows a temporary banner in rl_message.
 */
package com.welbedor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Add_Memeber extends AppCompatActivity {

    /**
     * role is set only by the spinner listener; the other three are loaded from preferences in
     * onCreate and reused for every request made from this screen.
     */
    String role,id,username,password;
    /**
     * Each task's onPreExecute creates a new dialog here and its onPostExecute dismisses it, so
     * this field only ever holds the latest one.
     */
    ProgressDialog dialog;
    /**
     * Shared banner: every validation error and server message writes into textview_message, makes
     * rl_message visible and schedules it to be hidden again after 3000 ms.
     */
    RelativeLayout rl_message;
    TextView textview_message;
    EditText edittext_name,edittext_mobile,edittext_address, edittext_shopname, edittext_password,edittext_postalcode,edittext_email;
    Spinner spinner_role;
    /**
     * Index 0 is a prompt, not a member type; the listener maps it to role "0", which the click
     * handler rejects.
     */
    String []member_type={"Select Member","Retailer"};
    Button button_add;
    String emailpattern ="[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__memeber);

        // Missing keys fall back to empty strings, which are then sent unchanged in the request
        // query.
        SharedPreferences sharedPreferences=getSharedPreferences("user",MODE_PRIVATE);
        id=sharedPreferences.getString("id","");
        username=sharedPreferences.getString("username","");
        password=sharedPreferences.getString("password","");

        edittext_name=findViewById(R.id.edittext_name);
        edittext_email=findViewById(R.id.edittext_email);
        edittext_mobile=findViewById(R.id.edittext_mobile);
        edittext_password=findViewById(R.id.edittext_password);
        edittext_postalcode=findViewById(R.id.edittext_postalcode);
        edittext_address=findViewById(R.id.edittext_address);
        edittext_shopname=findViewById(R.id.edittext_shopname);

        spinner_role=findViewById(R.id.spinner_role);


        // Shows the Up arrow; taps on it arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        button_add=findViewById(R.id.button_add);

        // The same dropdown item layout serves both the closed spinner and its open list.
        ArrayAdapter arrayAdapter=new ArrayAdapter(Add_Memeber.this,R.layout.support_simple_spinner_dropdown_item,member_type);
        arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner_role.setAdapter(arrayAdapter);

        spinner_role.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the "Retailer" entry gives role "7"; position 0 gives "0". The callback's
                // id parameter shadows the field id, so the stored parent id is untouched here.
                if (member_type[position].toString().equalsIgnoreCase("retailer")){
                    role="7";
                } else {
                    role="0";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rl_message=findViewById(R.id.rl_message);
        textview_message=findViewById(R.id.textview_message);


        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first; when it is reported missing, no field is
                // validated and only the "No Internet Connection" banner appears.
                boolean connection_status=DetectConnection.checkInternetConnection(Add_Memeber.this);
                if (connection_status){
                    // The else-if chain stops at the first failing check, so one message shows per
                    // tap, in this order: name, type, email, email format, mobile, mobile length,
                    // password, postal code, postal code length, address, shop name.
                    if (edittext_name.getText().toString().equals("")) {
                        textview_message.setText("Please enter member name");
                        rl_message.setVisibility(View.VISIBLE);
                        // Hides the banner again 3000 ms after it was shown; every other message
                        // branch below repeats this same runnable.
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    } else if (role.equalsIgnoreCase("0")){
                        textview_message.setText("Please Select Member Type");
                            rl_message.setVisibility(View.VISIBLE);
                            rl_message.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                    rl_message.setAnimation(animation);
                                    rl_message.clearAnimation();
                                    rl_message.setVisibility(View.GONE);
                                }
                            }, 3000);
                    }    else if (edittext_email.getText().toString().equalsIgnoreCase("")) {
                            textview_message.setText("Please enter email");
                            rl_message.setVisibility(View.VISIBLE);
                            rl_message.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                    rl_message.setAnimation(animation);
                                    rl_message.clearAnimation();
                                    rl_message.setVisibility(View.GONE);
                                }
                            }, 3000);

                        } else if (!edittext_email.getText().toString().matches(emailpattern)){
                        textview_message.setText("Please enter valid email");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }else if (edittext_mobile.getText().toString().equals("")) {
                        textview_message.setText("Please enter mobile no");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    } else if (edittext_mobile.getText().toString().length()<10){
                        textview_message.setText("Please enter valid mobileno");
                            rl_message.setVisibility(View.VISIBLE);
                            rl_message.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                    rl_message.setAnimation(animation);
                                    rl_message.clearAnimation();
                                    rl_message.setVisibility(View.GONE);
                                }
                            }, 3000);
                    } else
                    if (edittext_password.getText().toString().equals("")) {
                        textview_message.setText("Please enter a member Password");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }  else

                    if (edittext_postalcode.getText().toString().equals("")) {
                        textview_message.setText("Please enter postalcode");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    } else if (edittext_postalcode.getText().toString().length()<6){
                        textview_message.setText("Please enter valid postalcode");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);
                    } else
                    if (edittext_address.getText().toString().equals("")) {
                        textview_message.setText("Please enter full address");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);
                    }else if (edittext_shopname.getText().toString().equals("")){
                        textview_message.setText("Please enter Shop name");
                        rl_message.setVisibility(View.VISIBLE);
                        rl_message.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                                rl_message.setAnimation(animation);
                                rl_message.clearAnimation();
                                rl_message.setVisibility(View.GONE);
                            }
                        }, 3000);

                    }
                    else {

                        // values are URL-encoded when the request is built
                        String edittext_name1 = edittext_name.getText().toString();
                        String edittext_mobile1 = edittext_mobile.getText().toString();
                        String edittext_password1 = edittext_password.getText().toString();
                        String edittext_email1=edittext_email.getText().toString();
                        String edittext_postalcode1 = edittext_postalcode.getText().toString();

                        String edittext_address1 = edittext_address.getText().toString();
                        String edittext_shopname1 = edittext_shopname.getText().toString();


                        // Reached only when every check passed; the stored username, password and
                        // id travel alongside the new member's fields.
                        getData(username,password,id,role, edittext_name1, edittext_mobile1, edittext_password1,edittext_email1,edittext_postalcode1,edittext_address1,edittext_shopname1);

                    }
                } else {
                    textview_message.setText("No Internet Connection");
                    rl_message.setVisibility(View.VISIBLE);
                    rl_message.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                            rl_message.setAnimation(animation);
                            rl_message.clearAnimation();
                            rl_message.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * Each call runs one request through a local AsyncTask that reads these parameters directly,
     * so execute() passes no arguments. Argument order matters: parent_id is third and role
     * fourth, matching the call in the click handler.
     */
    private void getData(String username, String password,String parent_id,String role,String name, String mobile, String member_password,String email,String postalcode,String address,String shopname) {
        class getJSONData extends AsyncTask<String,String,String> {

            HttpURLConnection urlConnection;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the request; setCancelable(false) keeps a back
                // press from dismissing the dialog while the request runs.
                dialog=new ProgressDialog(Add_Memeber.this);
                dialog.setMessage("Please wait...");
                dialog.show();
                dialog.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... args) {

                // Collects the response body; it stays empty if the request fails before any line
                // is read.
                StringBuilder result = new StringBuilder();


                try {
                    // Every value is sent in the query string of a plain GET; the member password
                    // goes out as lock, and pan and aadhar are always sent empty.
                    URL url = new URL("http://shop.example/api/v1/app-add-member?username="+URLEncoder.encode(username,"UTF-8")+"&password="+URLEncoder.encode(password,"UTF-8")+"&title="+URLEncoder.encode(name,"UTF-8")+"&role="+URLEncoder.encode(role,"UTF-8")+"&email="+URLEncoder.encode(email,"UTF-8")+"&mobile="+URLEncoder.encode(mobile,"UTF-8")+"&lock="+URLEncoder.encode(member_password,"UTF-8")+"&parent_id="+URLEncoder.encode(parent_id,"UTF-8")+"&pan="+""+"&aadhar="+""+"&address="+URLEncoder.encode(address,"UTF-8")+"&shop="+URLEncoder.encode(shopname,"UTF-8")+"&pin_code="+URLEncoder.encode(postalcode,"UTF-8"));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Lines are appended without separators, so a multi-line body reaches the JSON
                    // parser as one string.
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                }

                catch( Exception e) {
                    // Any failure, including an error status that makes getInputStream throw, is
                    // only printed; whatever was read so far, often nothing, is still returned.
                    e.printStackTrace();
                }
                finally {
                    urlConnection.disconnect();
                }

                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {

                // Runs on the UI thread, so Showdata can update views directly.
                dialog.dismiss();
                Showdata(result);
                // Logs the raw body at error level after Showdata has already acted on it.
                Log.e("login response", result);
            }
        }
        // Started from the UI thread; the result comes back through onPostExecute.
        new getJSONData().execute();
    }

    protected void Showdata(String data) {
        // status and message start as empty strings and stay so when the body is not JSON, which
        // decides the branch taken below.
        JSONObject res=null;
        String status="",message="";
        try {
            res=new JSONObject(data);
            // getString throws on a missing key, so when status is absent message is never read
            // and both stay empty.
            status=res.getString("status");
            message=res.getString("message");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: {"status":"success","message":"Member added"} opens Review_Activity with status
        // success, activity add_member and that message.
        if (status.equalsIgnoreCase("success")){
            Intent i=new Intent(Add_Memeber.this,Review_Activity.class);
            Bundle b=new Bundle();
            b.putString("status",status);
            b.putString("activity","add_member");
            b.putString("message",message);
            i.putExtras(b);
            startActivity(i);

        } else if (status.equalsIgnoreCase("failure")){
            Intent i=new Intent(Add_Memeber.this,Review_Activity.class);
            Bundle b=new Bundle();
            b.putString("status",status);
            b.putString("activity","add_member");
            b.putString("message",message);
            i.putExtras(b);
            startActivity(i);
        }else if (status.equalsIgnoreCase("")) {
            textview_message.setText("Server not Responding");
            rl_message.setVisibility(View.VISIBLE);
            rl_message.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                    rl_message.setAnimation(animation);
                    rl_message.clearAnimation();
                    rl_message.setVisibility(View.GONE);
                }
            }, 3000);
        }  else {

            // Any other status shows the server's message unchanged; if the status was present but
            // message was missing, the banner text is empty.
            textview_message.setText(message);
            rl_message.setVisibility(View.VISIBLE);
            rl_message.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(Add_Memeber.this, R.anim.animation_left);
                    rl_message.setAnimation(animation);
                    rl_message.clearAnimation();
                    rl_message.setVisibility(View.GONE);
                }
            }, 3000);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returning true marks the Up event as handled; every other item goes to the superclass.
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
