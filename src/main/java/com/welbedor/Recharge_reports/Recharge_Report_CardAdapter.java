/*
 * Shows each recharge report entry as a card in a RecyclerView. onCreateViewHolder inflates the
 * row layout, and the ViewHolder looks up its eight text views once. onBindViewHolder then fills
 * those views from the item at the given position, using labelled text and a status color. The
 * list reference is shared with the caller and is swapped as a whole by UpdateList, which is how
 * search results replace the rows on screen.
 */
package com.welbedor.Recharge_reports;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;

import java.util.List;

public class Recharge_Report_CardAdapter extends RecyclerView.Adapter<Recharge_Report_CardAdapter.ViewHolder>
{
    /**
     * Held by reference, not copied, so the caller's list is what gets shown. It may be null, in
     * which case getItemCount reports zero rows.
     */
    List<Recharge_Reports_Item> recharge_reports_items;
    Context context;

    @Override
    public int getItemCount() {
        return recharge_reports_items == null ? 0 : recharge_reports_items.size();
    }

    public Recharge_Report_CardAdapter(Context context, List<Recharge_Reports_Item> recharge_reports_items)
    {
        this.recharge_reports_items = recharge_reports_items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recharge_report_items, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewholder, int i) {

        Recharge_Reports_Item report_item = recharge_reports_items.get(i);

        viewholder.textview_txnno.setText("Txn no : "+report_item.getTxnno());
        viewholder.textview_number.setText("Number : "+report_item.getNumber());
        viewholder.textview_company.setText("Company : "+report_item.getCompany());
        viewholder.textview_balance.setText("Balance : "+report_item.getBalance());
        viewholder.textview_date.setText("Date : "+report_item.getDate());
        viewholder.textview_amount.setText("Amount : "+report_item.getAmount());
        viewholder.textview_profit.setText("Profit : "+report_item.getProfit());

        // Status matching ignores case. Success and credit share one color, and failure and fail
        // share another. Any other status is shown as text in the layout's own color.
        if (report_item.getStatus().equalsIgnoreCase("success"))
        {
            viewholder.textview_status.setText(report_item.getStatus());
            viewholder.textview_status.setTextColor(Color.parseColor("#008000"));
        }
        else if (report_item.getStatus().equalsIgnoreCase("credit"))
        {
            viewholder.textview_status.setText(report_item.getStatus());
            viewholder.textview_status.setTextColor(Color.parseColor("#008000"));
        }
        else if (report_item.getStatus().equalsIgnoreCase("failure") || report_item.getStatus().equalsIgnoreCase("fail"))
        {
            viewholder.textview_status.setText(report_item.getStatus());
            viewholder.textview_status.setTextColor(Color.parseColor("#FFD92E1B"));
        }
        else
        {
            viewholder.textview_status.setText(report_item.getStatus());
        }

        // Marking the holder non-recyclable keeps it from being reused for another position. A
        // color set for one row is therefore never carried into a row that falls to the final else
        // branch. The cost is that a new row view is inflated for each position shown.
        viewholder.setIsRecyclable(false);

    }

    /**
     * Caches the row's text views so binding does not repeat findViewById for every position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView textview_txnno,
                 textview_number,
                 textview_company,
                 textview_balance,
                 textview_date,
                 textview_amount,
                 textview_profit,
                 textview_status;

        public ViewHolder(View view)
        {
            super(view);

            textview_txnno = view.findViewById(R.id.textview_txnno);
            textview_number = view.findViewById(R.id.textview_number);
            textview_company = view.findViewById(R.id.textview_company);
            textview_balance = view.findViewById(R.id.textview_balance);
            textview_date = view.findViewById(R.id.textview_date);
            textview_amount = view.findViewById(R.id.textview_amount);
            textview_profit = view.findViewById(R.id.textview_profit);
            textview_status = view.findViewById(R.id.textview_status);

        }
    }

    /**
     * Replaces the backing list outright and calls notifyDataSetChanged, so every visible row is
     * rebound. The search listener passes a freshly filtered list here each time the query text
     * changes.
     */
    public void UpdateList(List<Recharge_Reports_Item> list)
    {
        this.recharge_reports_items = list;
        notifyDataSetChanged();
    }
}
