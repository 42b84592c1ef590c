/*
 * Saves the retailer's outlet id and mobile from the launching intent into the shared Settings
 * fields, which AepsForm later puts into every request. It then opens the form screen for the
 * requested service and closes itself.
 */
package com.rentetix.aeps;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.Settings;

import com.rentetix.aeps.PaytmAEPS.BalaneEnquiry;
import com.rentetix.aeps.PaytmAEPS.MiniStatement;
import com.rentetix.aeps.PaytmAEPS.Withdrawal;

/**
 * Keeps the retailer's outlet id and mobile for the AEPS requests and opens the screen of the
 * service asked for ("cw", "be", "mst" or "ap").
 */
public class AEPS_Service extends AppCompatActivity {

    /** AES key shared with the AEPS server. */
    public static final String KEY = "aeps4Rentetix#16";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Settings.outletId = getIntent().getStringExtra("outlet_id");
        Settings.mobileNumber = getIntent().getStringExtra("mobile");
        String service = getIntent().getStringExtra("service");
        // Withdrawal is the default, so "cw", "ap" and any other value open it; only "be" and
        // "mst" pick a different screen.
        Class<?> screen = Withdrawal.class;
        if (service.equals("be")) {
            screen = BalaneEnquiry.class;
        } else if (service.equals("mst")) {
            screen = MiniStatement.class;
        }
        Intent intent = new Intent(AEPS_Service.this, screen);
        intent.putExtra("service", service);
        startActivity(intent);
        // Finishing keeps this routing screen out of the back stack.
        finish();
    }
}
