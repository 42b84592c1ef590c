/*
 * Screen with four AEPS tiles, where each click passes a short service code ("cw", "be", "mst" or
 * "ap") to mCallServices. If an outlet id is stored, it launches the AEPS_Service activity with
 * the outlet id, mobile, service code and name as extras. If none is stored, it shows a toast
 * instead.
 */
package com.welbedor;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rentetix.aeps.AEPS_Service;

public class AEPS extends AppCompatActivity {

    /**
     * Clickable tiles bound in onCreate; they stay null until setContentView has run.
     */
    LinearLayout ll_withdrwal, ll_enquiry, ll_mini, ll_aadhaar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s);
        if(getSupportActionBar() != null)
        {
            // Shows the Up arrow, whose clicks arrive as android.R.id.home in
            // onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ll_withdrwal = findViewById(R.id.ll_withdrwal);
        ll_withdrwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is forwarded unchanged as the "service" extra, so the launched activity
                // picks the operation from it.
                mCallServices("cw");
            }
        });

        ll_enquiry = findViewById(R.id.ll_enquiry);
        ll_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallServices("be");
            }
        });

        ll_mini = findViewById(R.id.ll_mini);
        ll_mini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallServices("mst");
            }
        });

        ll_aadhaar = findViewById(R.id.ll_aadhaar);
        ll_aadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallServices("ap");
            }
        });

    }


    protected void mCallServices(String service) {
        // An empty stored outlet id stops the launch and only shows the toast.
        if (SharePrefManager.getInstance(AEPS.this).mGetOutletId().equals("")) {
            Toast.makeText(this, "Merchant outlet id not found, please contact to admin for same", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(AEPS.this, AEPS_Service.class);
            intent.putExtra("outlet_id", SharePrefManager.getInstance(AEPS.this).mGetOutletId());
            // The "mobile" extra is filled from the stored username.
            intent.putExtra("mobile", SharePrefManager.getInstance(AEPS.this).mGetUsername());
            intent.putExtra("service", service);
            intent.putExtra("name", SharePrefManager.getInstance(AEPS.this).mGetName());
            // Any result comes back tagged with request code 1421.
            startActivityForResult(intent, 1421);

        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow closes this screen rather than navigating to a fixed parent.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
