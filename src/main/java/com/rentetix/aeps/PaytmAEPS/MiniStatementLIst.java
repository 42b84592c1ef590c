/*
 * Shows the result of a mini-statement request passed in by the starting Intent as a JSON string,
 * together with the customer's mobile number and Aadhaar number. onCreate binds the views, parses
 * the JSON, fills the statement list through a RecyclerView adapter and picks one of three
 * displays: the receipt details, the server message, or a generic error. The share button renders
 * the receipt card into a JPEG on external storage and hands it to a share chooser, but only once
 * the write-storage permission is granted.
 */
package com.rentetix.aeps.PaytmAEPS;

import app.aeps.ui.MiniStatementAdapter;
import app.aeps.ui.StatementItem;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentetix.aeps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniStatementLIst extends AppCompatActivity {

    public CardView cardReceipt;
    public ImageView closeButton, shareButton;
    /**
     * Set each time a receipt is saved for sharing; null until then.
     */
    public File receiptFile = null;
    public TextView balanceText, bankText , utrText , orderIdText , customerMobText,aadhaarText,messageText;
    public LinearLayout detailLayout;
    public RecyclerView statementList;
    /**
     * The same list instance is handed to the adapter, so items added here appear once the adapter
     * is notified.
     */
    public List<StatementItem> statementItems;
    public MiniStatementAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_statement_list_paytm);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Installs a VM policy with no checks enabled, replacing the current one; the share step
        // below passes a plain file Uri to another app.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        cardReceipt = findViewById(R.id.cardview_receipt);
        closeButton = findViewById(R.id.imageview_close);
        balanceText = findViewById(R.id.textview_available_balance);
        utrText = findViewById(R.id.textview_utr);
        orderIdText = findViewById(R.id.textview_order_id);
        customerMobText = findViewById(R.id.textview_customer_mob);
        aadhaarText = findViewById(R.id.textview_aadhaar_number);
        messageText = findViewById(R.id.textview_message);
        bankText = findViewById(R.id.textview_bank);
        detailLayout = findViewById(R.id.ll_all_detail);

        shareButton = findViewById(R.id.imageview_share);
        statementList = findViewById(R.id.recyclerview_mini_statement);
       statementList.setLayoutManager(new LinearLayoutManager(this));
        statementItems = new ArrayList<>();
        adapter = new MiniStatementAdapter(this, statementItems);
        statementList.setAdapter(adapter);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String data = getIntent().getStringExtra("data");
        String number = getIntent().getStringExtra("number");
        String aadhaar = getIntent().getStringExtra("aadhaar");

        // An empty "data" extra means no server reply, which goes straight to the "Server not
        // responsing" message in the final else branch.
        if(!data.equals("")){
            detailLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            try {

                // Every field defaults to an empty string, so a key missing from the reply behaves
                // the same as an empty value in the checks below.
                JSONObject jsonObject = new JSONObject(data);
                String status = "";
                String statusCode = "";
                String message = "";
                String balance = "";
                String utr = "";
                String order_id = "";
                String bankname = "";

                if(jsonObject.has("status")){
                    status  =jsonObject.getString("status");
                }
               if(jsonObject.has("statusCode")){
                   statusCode = jsonObject.getString("statusCode");
              }
                if(jsonObject.has("message")){
                    message = jsonObject.getString("message");
                }
                if(jsonObject.has("balance")){
                    balance = jsonObject.getString("balance");

                }
                if(jsonObject.has("utr")){
                    utr = jsonObject.getString("utr");
                }

                if(jsonObject.has("order_id")){
                    order_id = jsonObject.getString("order_id");
                }
                if(jsonObject.has("bank_name")){
                    bankname = jsonObject.getString("bank_name");
                }
                // The statement is parsed before the status is checked, so its entries are added
                // to the list even when the status later hides the detail layout.
                if(jsonObject.has("mini_statement")){
                    JSONArray jsonArray = jsonObject.getJSONArray("mini_statement");
                    Log.e("data", jsonArray + "");
                    // The last entry of the statement holds the available balance; an empty
                    // statement has none.
                    if (jsonArray.length() > 0) {
                        // All spaces are removed from the last entry before it is shown as the
                        // balance, for example "Avl Bal 1500.00" becomes "AvlBal1500.00".
                        String balanceWithOutName = jsonArray.getString(jsonArray.length() - 1).replaceAll(" ","");
                        balanceText.setText(balanceWithOutName);
                    }
                    // Each array entry becomes one StatementItem whose text is the raw entry
                    // string; notifying the adapter makes the RecyclerView show the growing list.
                    for (int i=0; i<jsonArray.length(); i++){
                        StatementItem item = new StatementItem();
                            item.text = jsonArray.getString(i);
                            statementItems.add(item);
                            adapter.notifyDataSetChanged();
                    }
                }

                // A missing or empty status is treated as a failed reply, and the server message
                // is shown even when it is empty.
                if(status.equals("")) {
                    shareButton.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    messageText.setText(message);

                }else if (status.equals("0")) {
                    detailLayout.setVisibility(View.VISIBLE);
                    messageText.setVisibility(View.GONE);
                    utrText.setText(utr);
                    orderIdText.setText(order_id);
                    customerMobText.setText(number);
                    // The Aadhaar extra must hold at least 8 characters; everything after the
                    // eighth is shown, so 123456789012 appears as XXXX-XXXX-9012.
                    aadhaarText.setText("XXXX-XXXX-" + aadhaar.substring(8, aadhaar.length()));
                    bankText.setText(bankname);
                } else {
                    shareButton.setVisibility(View.GONE);
                    messageText.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                if (message.equals("")){
                    messageText.setText("Something went wrong please try again later");
                }else {
                    messageText.setText(message);
                }
            }

            } catch (JSONException e) {
                e.printStackTrace();
                shareButton.setVisibility(View.GONE);
                detailLayout.setVisibility(View.GONE);
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("Something went wrong please try again later");
            }
        }else {
            shareButton.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText("Server not responsing, please try again later...");

        }


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission is checked on every tap, so the receipt is saved only while write
                // access to external storage is granted.
                Boolean hasWriteToExternalStorage = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (hasWriteToExternalStorage) {
                    // The bitmap size comes from the card's layout params, so the card needs fixed
                    // positive width and height values in its layout.
                    Bitmap bitmap = Bitmap.createBitmap(cardReceipt.getLayoutParams().width, cardReceipt.getLayoutParams().height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // Laying the card out at its current bounds before drawing makes the canvas
                    // receive the card as it sits on screen.
                    cardReceipt.layout(cardReceipt.getLeft(), cardReceipt.getTop(), cardReceipt.getRight(), cardReceipt.getBottom());
                    cardReceipt.draw(canvas);

                    String path = Environment.getExternalStorageDirectory().toString();
                    String app_name = getResources().getString(R.string.app_name);
                    // Receipts go into a folder named after the app's name with the suffix
                    // "_receipt" at the root of external storage; mkdirs is harmless when the
                    // folder already exists.
                    File folder = new File(path + "/" + app_name + "_receipt");
                    folder.mkdirs();
                    // The file name uses a random number from 0 to 9999, so two saves can pick the
                    // same name; an existing file with that name is deleted and replaced.
                    int random_number = new Random().nextInt(10000);
                    receiptFile = new File(folder, "Image-" + random_number + ".jpg");

                    Log.i("Freelinfing", "" + receiptFile);

                    if (receiptFile.exists())
                        receiptFile.delete();

                    // try-with-resources closes the stream even when compressing fails; a failed
                    // save shows a toast and returns before anything is shared.
                    try (FileOutputStream outputStream = new FileOutputStream(receiptFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                    } catch (Exception e) {
                        Toast.makeText(MiniStatementLIst.this, "Receipt could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The saved JPEG is passed as EXTRA_STREAM inside a chooser, and the activity
                    // finishes right after the chooser starts.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(receiptFile));
                    startActivity(Intent.createChooser(share, "Share Receipt"));
                    finish();

                }else{
                    // The request is made only when the system would not show a rationale;
                    // otherwise the tap does nothing. Request code 1 identifies the request.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(MiniStatementLIst.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(MiniStatementLIst.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
                    }
                }
            }
        });

    }
}
