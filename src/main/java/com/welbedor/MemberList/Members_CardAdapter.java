/*
 * Shows members as cards, each with a button that opens a dialog for sending an amount to that
 * member. When the Transfer button is pressed, the code checks for a connection and a non-empty
 * amount. FundTransfer then runs a background task that sends the login name and password stored
 * in the "user" preferences, the member id, the amount and a remark as a GET query. The task reads
 * the whole reply, parses it as JSON on the main thread, opens Review_Activity with the status and
 * message, and finishes the hosting Members activity. The dialog widgets and the progress dialog
 * live in adapter fields, so callbacks always act on the most recently opened dialog.
 */
package com.welbedor.MemberList;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.DetectConnection;
import com.welbedor.R;
import com.welbedor.Review_Activity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Members_CardAdapter extends RecyclerView.Adapter<Members_CardAdapter.ViewHolder> {

    /**
     * Must be a Members activity, because onPostExecute casts it to Members to finish it after a
     * transfer.
     */
    Context context;
    List<Members_items> members_items;

    /**
     * Overwritten each time a fund transfer dialog opens. Cancel and onPostExecute dismiss
     * whichever dialog is stored here at that moment.
     */
    AlertDialog alertDialog;
    TextView textview_title;
    TextView textview_mobile;
    TextView textview_name;

    EditText edittext_amount;
    EditText edittext_remark;

    Button button_transfer;
    Button button_cancel;

    ProgressDialog dialog;

    /**
     * Filled in onCreateViewHolder and read when Transfer is pressed. They are empty strings if
     * nothing was stored under these keys.
     */
    String username;
    String password;

    public Members_CardAdapter(Context context, List<Members_items> members_items) {
        this.context = context;
        this.members_items = members_items;
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows, so the adapter can be built before any data has arrived.
        if (members_items == null) {
            return 0;
        } else {
            return members_items.size();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        SharedPreferences sharedPreferences = null;
        // The preferences are read again for every new holder, so the latest stored login is used
        // by later transfers.
        sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        username = sharedPreferences.getString("username", "");
        password = sharedPreferences.getString("password", "");

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Final so the click listeners below capture this row's member, not whatever row is bound
        // later.
        final Members_items items = members_items.get(position);


        holder.textView_member_id.setText("id : " + items.getId());
        holder.textView_member_name.setText("Name : " + items.getName());
        holder.textView_member_mobile.setText("Mobile : " + items.getMobileno());
        holder.textView_member_email.setText("Email : " + items.getEmail());
        holder.textView_user_balance.setText("Balance : " + items.getUser_balance());

        holder.button_fund_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.custom_alert_fund_transfer, null);

                button_transfer = dialogView.findViewById(R.id.button_transfer);
                button_cancel = dialogView.findViewById(R.id.button_cancel);

                edittext_amount = dialogView.findViewById(R.id.edittext_amount);
                edittext_remark = dialogView.findViewById(R.id.edittext_remark);

                textview_mobile = dialogView.findViewById(R.id.textview_mobile);
                textview_name = dialogView.findViewById(R.id.textview_name);
                textview_title = dialogView.findViewById(R.id.textview_title);

                textview_title.setText("Fund Transfer to " + items.getName() + " (" + items.getMobileno() + ")");
                textview_name.setText(items.getName());
                textview_mobile.setText(items.getMobileno());

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The dialog can be closed only by Cancel or by onPostExecute after a transfer,
                // not by tapping outside it or pressing back.
                builder.setCancelable(false);
                builder.setView(dialogView);


                alertDialog = builder.create();

                button_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });


                button_transfer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (DetectConnection.checkInternetConnection(context)) {
                            // Only the empty string is rejected. Spaces or non-numeric text go to
                            // the server as typed.
                            if (edittext_amount.getText().toString().equals("")) {
                                Toast.makeText(context, "Please enter fund amount", Toast.LENGTH_SHORT).show();
                            } else {
                                String user_id = items.getId();
                                String amount = edittext_amount.getText().toString();
                                // The remark is percent-encoded here, which is why the URL builder
                                // adds it without encoding it again.
                                String remark = Uri.encode(edittext_remark.getText().toString());

                                FundTransfer(username, password, user_id, amount, remark);
                            }
                        } else {
                            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialog.show();

            }
        });

    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_member_id;
        TextView textView_member_name;
        TextView textView_member_mobile;
        TextView textView_member_email;
        TextView textView_user_balance;

        Button button_fund_transfer;

        ViewHolder(View itemView) {
            super(itemView);
            textView_member_id = itemView.findViewById(R.id.textView_member_id);
            textView_member_name = itemView.findViewById(R.id.textView_member_name);
            textView_member_mobile = itemView.findViewById(R.id.textView_member_mobile);
            textView_member_email = itemView.findViewById(R.id.textView_member_email);
            textView_user_balance = itemView.findViewById(R.id.textView_user_balance);

            button_fund_transfer = itemView.findViewById(R.id.button_fund_transfer);

            // Marks each holder as not to be reused for other positions, so it stays tied to the
            // row it was first bound to.
            setIsRecyclable(false);
        }

    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void UpdateList(List<Members_items> members_items) {
        this.members_items = members_items;
        notifyDataSetChanged();
    }


    //Fund Transfer Asyncktask method
    protected void FundTransfer(final String username, final String password, final String user_id, final String amount, final String remark) {

        // onPreExecute and onPostExecute run on the main thread, and doInBackground runs on a
        // worker thread. The request parameters come from the enclosing method's final arguments.
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Stored in the adapter field so onPostExecute can dismiss it. It cannot be
                // cancelled, which blocks the screen until the reply arrives.
                dialog = new ProgressDialog(context);
                dialog.setMessage("Please wait...");
                dialog.show();
                dialog.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... args) {

                // Stays empty if opening or reading the connection throws, and onPostExecute
                // treats that as a failed transfer.
                StringBuilder result = new StringBuilder();

                // The username, password and amount are encoded here. The user_id goes in
                // unchanged, and the remark was already encoded by the caller.
                try {

                    //Make Request Link
                    URL url = new URL("http://payments.example/send-money-app?username=" + Uri.encode(username)
                            + "&password=" + Uri.encode(password) + "&user_id=" + user_id + "&amount=" + Uri.encode(amount) + "&remark=" + remark);
                    // Logs the same request with the password replaced by asterisks.
                    Log.e("sending url", "http://payments.example/send-money-app?username=" + username
                            + "&password=****" + "&user_id=" + user_id + "&amount=" + amount + "&remark=" + remark);

                    urlConnection = (HttpURLConnection) url.openConnection();
                    BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                    String line;
                    // Lines are joined with no separator, which is harmless for a JSON body.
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
                // Both dialogs close before the reply is examined, so the transfer dialog is gone
                // even when the user only gets an error toast.
                dialog.dismiss();
                alertDialog.dismiss();

                Log.e("fnd trnsfr rspnse", result);
                String status = "";
                String message = "";

                // Both keys must be present. For example, a reply of {"success":"success"} with no
                // "message" makes getString throw, result is cleared, and the user sees the retry
                // toast.
                try {
                    JSONObject object = new JSONObject(result);
                    status = object.getString("success");
                    message = object.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not the expected JSON counts as no reply.
                    result = "";
                }


                // An empty or unparseable reply leaves the user on the member list, with only a
                // toast.
                if (result.equalsIgnoreCase("")) {
                    Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
                } else {
                    // Every status, including unexpected values, opens the same review screen with
                    // the status, the tag "fund_transfer" and the server message, then finishes
                    // Members.
                    if (status.equalsIgnoreCase("success")) {
                        Intent i = new Intent(context, Review_Activity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("status", status);
                        bundle.putString("activity", "fund_transfer");
                        bundle.putString("message", message);

                        i.putExtras(bundle);
                        context.startActivity(i);
                        ((Members) context).finish();

                    } else if (status.equalsIgnoreCase("failure")) {
                        Intent i = new Intent(context, Review_Activity.class);

                        Bundle bundle = new Bundle();
                        bundle.putString("status", status);
                        bundle.putString("activity", "fund_transfer");
                        bundle.putString("message", message);

                        i.putExtras(bundle);
                        context.startActivity(i);
                        ((Members) context).finish();

                    } else {

                        Intent i = new Intent(context, Review_Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("status", status);
                        bundle.putString("activity", "fund_transfer");
                        bundle.putString("message", message);
                        i.putExtras(bundle);
                        context.startActivity(i);
                        ((Members) context).finish();
                    }

                }
            }


        }
        // Started with no arguments, because doInBackground uses only the captured values.
        new getJSONData().execute();
    }


}
