/*
 * Shows the receipt of one transaction. The header fields come from a JSON object passed in the
 * launching intent. Each element of its "report" array becomes a ReceiptItem row. The adapter is
 * created over an empty list first; rows are added after parsing and shown by a single
 * notifyDataSetChanged. The exit button goes back to MainActivity.
 */
package com.welbedor.TransactionRecept;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.MainActivity;
import com.welbedor.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Receipt extends AppCompatActivity {

    Button button_receipt_exit;
    TextView textview_shop_name,textview_beneficiary_name,textview_bank_name,textview_accountno,textView_ifsc,textview_mode,
            textview_total_amount,textview_date;
    ReceiptCardAdapter receiptCardAdapter = null;
    RecyclerView recyclerview_receipt;
    RecyclerView.LayoutManager layoutManager;
    String name,amount;
    List<ReceiptItem> receiptItems;
    String activity;   //hold if its come from transaction class
    /**
     * The receipt JSON text, taken from the "data" extra only when the "activity" extra is
     * "transaction".
     */
    String myJSON;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_new);
        button_receipt_exit=findViewById(R.id.button_receipt_exit);
        button_receipt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this receipt from the back stack, so Back from MainActivity
                // does not return to it.
                Intent intent=new Intent(Receipt.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        textview_shop_name=findViewById(R.id.textview_shop_name);
        textview_beneficiary_name=findViewById(R.id.textview_beneficiary_name);
        textview_bank_name=findViewById(R.id.textview_bank_name);
        textview_accountno=findViewById(R.id.textview_accountno);
        textView_ifsc=findViewById(R.id.textView_ifsc);
        textview_mode=findViewById(R.id.textview_mode);
        textview_total_amount=findViewById(R.id.textview_total_amount);
        textview_date=findViewById(R.id.textview_date);
        recyclerview_receipt=findViewById(R.id.recyclerview_receipt);
        recyclerview_receipt.setHasFixedSize(true);
        recyclerview_receipt.setItemViewCacheSize(20);
        recyclerview_receipt.setDrawingCacheEnabled(true);
        recyclerview_receipt.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerview_receipt.setLayoutManager(layoutManager);
        receiptItems=new ArrayList<>();

        // The adapter gets the same list object the parsing loop fills later, which is why the
        // notify after the loop is needed.
        receiptCardAdapter = new ReceiptCardAdapter(this, receiptItems);
        recyclerview_receipt.setAdapter(receiptCardAdapter);
        Bundle bundle=getIntent().getExtras();
        activity=bundle.getString("activity");
        // equalsIgnoreCase also accepts values such as "Transaction".
        if(activity.equalsIgnoreCase("transaction")){
            myJSON=bundle.getString("data");
        }
        try {
            // Each getString throws JSONException on a missing key. That stops the remaining
            // fields and rows, while text already set stays on screen.
            JSONObject respose = new JSONObject(myJSON);
            textview_shop_name.setText(respose.getString("receipt_shopname"));
            // Example: receipt_totalamount "500" is shown as "Total 500".
            textview_total_amount.setText("Total "+respose.getString("receipt_totalamount"));
            // The newline puts the date on its own line under the label.
            textview_date.setText("Date \n"+respose.getString("receipt_date"));
            textview_beneficiary_name.setText("Bene : "+respose.getString("receipt_benename"));
            textview_bank_name.setText("Bank : "+respose.getString("receipt_bankname"));
            textview_accountno.setText("Account no : "+respose.getString("receipt_account"));
            textView_ifsc.setText("IFSC : "+respose.getString("receipt_ifsc"));
            textview_mode.setText("Mode : "+respose.getString("receipt_mode"));
            JSONArray jsproduct_subcat_array=respose.getJSONArray("report");
// Each report element must have all four receipt keys. A missing key stops the loop, and the
// notify is skipped, so rows added so far stay undisplayed.
for(int i=0;jsproduct_subcat_array.length()>i;i++){
    ReceiptItem receiptItem = new ReceiptItem();
    JSONObject jsproduct_products= jsproduct_subcat_array.getJSONObject(i);

    receiptItem.setReceipt_id(jsproduct_products.getString("receipt_id"));
    receiptItem.setReceipt_bank_ref(jsproduct_products.getString("receipt_bank_ref"));
    receiptItem.setReceipt_amount(jsproduct_products.getString("receipt_amount"));
    receiptItem.setReceipt_status(jsproduct_products.getString("receipt_status"));

    receiptItems.add(receiptItem);
}
// A single refresh after the loop covers every row added.
receiptCardAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
