/*
 * Builds one clickable row per postpaid operator from two parallel string arrays. When the sheet
 * was opened with the "activity" argument "postpaid", a tap passes the operator's code and name to
 * the hosting Postpaid screen's GetData. The static dialogFragment field keeps the most recently
 * created sheet reachable through the class.
 */
package com.welbedor.Operators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welbedor.Postpaid;
import com.welbedor.R;

/** Bottom sheet listing the postpaid operators; a pick is handed back to the calling screen. */
public class BottomSheet3DialogFragment extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateView, so it refers to the last sheet whose view was created, not
     * necessarily one that is still showing.
     */
    public static BottomSheet3DialogFragment dialogFragment;
    LinearLayout ll_operators;
    String activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_operators, container, false);
        dialogFragment = this;
        // The sheet must be created with arguments that carry an "activity" string, because every
        // click compares against this value.
        activity = getArguments().getString("activity");
        final String[] names = getResources().getStringArray(R.array.postpaid_operator_names);
        // Names and codes are paired by index, so the two arrays must have the same length and
        // order; a shorter codes array would throw when a later row is tapped.
        final String[] codes = getResources().getStringArray(R.array.postpaid_operator_codes);
        ll_operators = view.findViewById(R.id.ll_operators);
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local so that each anonymous listener captures its own row
            // index.
            final int position = i;
            // Inflated against the list for layout params but not attached, because addView below
            // attaches it.
            TextView textview_operator = (TextView) inflater.inflate(R.layout.operator_item, ll_operators, false);
            textview_operator.setText(names[i]);
            textview_operator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With any other "activity" value the rows do nothing, and the cast requires
                    // the host activity to be Postpaid.
                    if (activity.equalsIgnoreCase("postpaid")) {
                        ((Postpaid) getActivity()).GetData(codes[position], names[position]);
                    }
                }
            });
            ll_operators.addView(textview_operator);
        }
        return view;
    }
}
