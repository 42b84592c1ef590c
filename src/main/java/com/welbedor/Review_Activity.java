/*
 * Reads the launching intent's extras once in onCreate, fills three text views from them and
 * closes when the back button is pressed.
 */
package com.welbedor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the outcome of a request: its status and the server's message or operator reference.
 */
public class Review_Activity extends AppCompatActivity {

    TextView textview_title, textview_status, textview_message;
    Button button_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        textview_title = findViewById(R.id.textview_title);
        textview_status = findViewById(R.id.textview_status);
        textview_message = findViewById(R.id.textview_message);
        button_back = findViewById(R.id.button_back);

        // The screen must be started with extras, because a null bundle would make the getString
        // calls below throw.
        Bundle bundle = getIntent().getExtras();
        String message = bundle.getString("message");
        // The title is taken from the "activity" extra rather than being fixed in the layout.
        textview_title.setText(bundle.getString("activity"));
        textview_status.setText(bundle.getString("status"));
        // The "message" extra wins; "operator_ref" is shown only when there is no message, and if
        // both are missing the view shows no text.
        textview_message.setText(message != null ? message : bundle.getString("operator_ref"));

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this screen, which returns to whichever screen started it.
                finish();
            }
        });
    }
}
