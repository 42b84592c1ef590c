/*
 * Shows the records found for one number as cards in a RecyclerView. The adapter holds a list of
 * ReportByNo_Item and inflates one recharge_report_items layout per row. The ViewHolder looks up
 * the row's eight text views once, and onBindViewHolder fills them with labelled values from the
 * item, hides the transaction and profit views, and colors the status by its value. UpdateList
 * swaps in a new list and redraws every row.
 */
package com.welbedor.ReportsByNumber;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;

import java.util.List;

public class ReportByNo_CardAdapter extends RecyclerView.Adapter<ReportByNo_CardAdapter.ViewHolder> {

/**
 * Backing list, which may be null; getItemCount reports null as zero rows, so a null list gives an
 * empty view instead of a crash.
 */
List<ReportByNo_Item> recharge_reports_items;
Context context;
    @Override
    public int getItemCount() {
        return  (null == recharge_reports_items ? 0 : recharge_reports_items.size());

    }

    /**
     * Keeps the given list reference as it is, so later changes to that list show only after a
     * notify call such as the one in UpdateList.
     */
    public ReportByNo_CardAdapter(Context context, List<ReportByNo_Item> recharge_reports_items) {
        this.recharge_reports_items = recharge_reports_items;
        this.context = context;
    }

    @Override
    public ReportByNo_CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_report_items, parent, false);
        ReportByNo_CardAdapter.ViewHolder viewHolder = new ReportByNo_CardAdapter.ViewHolder(v);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview_txnno, textview_number, textview_company, textview_balance, textview_date, textview_amount, textview_profit, textview_status ;

        public ViewHolder(View view) {
            super(view);
            this.textview_txnno = view.findViewById(R.id.textview_txnno);
            this.textview_number = view.findViewById(R.id.textview_number);
            this.textview_company = view.findViewById(R.id.textview_company);
            this.textview_balance = view.findViewById(R.id.textview_balance);
            this.textview_date = view.findViewById(R.id.textview_date);
            this.textview_amount = view.findViewById(R.id.textview_amount);
            this.textview_profit = view.findViewById(R.id.textview_profit);
            this.textview_status = view.findViewById(R.id.textview_status);
        }
    }

    @Override
    public void onBindViewHolder(ReportByNo_CardAdapter.ViewHolder ViewHolder, int i) {
        // Only called for positions below getItemCount, so the list is non-null here.
        final ReportByNo_Item recharge_reports_item = recharge_reports_items.get(i);
        ViewHolder.textview_txnno.setVisibility(View.GONE);
        ViewHolder.textview_number.setText("Number : " + recharge_reports_item.getNumber());
        ViewHolder.textview_company.setText("Company : " + recharge_reports_item.getCompany());
        ViewHolder.textview_balance.setText("Balance : " + recharge_reports_item.getBalance());
        ViewHolder.textview_date.setText("Date : " + recharge_reports_item.getDate());
        ViewHolder.textview_amount.setText("Amount : " + recharge_reports_item.getAmount());
        ViewHolder.textview_profit.setVisibility(View.GONE);
        // Status matching ignores case: success and credit get one color, failure and fail get
        // another. getStatus must return a non-null value, or equalsIgnoreCase throws here.
        if(recharge_reports_item.getStatus().equalsIgnoreCase("success")){
            ViewHolder.textview_status.setText(recharge_reports_item.getStatus());
            ViewHolder.textview_status.setTextColor(Color.parseColor("#008000"));
        }
        else if(recharge_reports_item.getStatus().equalsIgnoreCase("credit")){
            ViewHolder.textview_status.setText(recharge_reports_item.getStatus());
            ViewHolder.textview_status.setTextColor(Color.parseColor("#008000"));

        }
        else if(recharge_reports_item.getStatus().equalsIgnoreCase("failure")|| recharge_reports_item.getStatus().equalsIgnoreCase("fail")){
            ViewHolder.textview_status.setText(recharge_reports_item.getStatus());
            ViewHolder.textview_status.setTextColor(Color.parseColor("#FFD92E1B"));
        }
        else {
            // Any other status keeps whatever text color the view already had.
            ViewHolder.textview_status.setText(recharge_reports_item.getStatus());

        }
        // A holder marked this way is not put back in the recycle pool and rebound to another row,
        // so a color set for one row never carries over to a row that takes the fallback branch.
        ViewHolder.setIsRecyclable(false);

    }

    /**
     * Replaces the list reference and redraws all rows; passing null shows an empty list.
     */
    public void UpdateList(List<ReportByNo_Item> recharge_reports_items) {
        this.recharge_reports_items=recharge_reports_items;
        notifyDataSetChanged();
    }


}
