/*
 * Shows member transaction report rows as cards. Each row displays labelled transaction number,
 * number, company, balance, date and amount, plus the member name without a label. The status text
 * is coloured by its value, compared without regard to case. UpdateList swaps in a new list and
 * redraws every row.
 */
package com.welbedor.Member_Reports;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;

import java.util.List;

public class Mmbr_Report_CardAdapter extends RecyclerView.Adapter<Mmbr_Report_CardAdapter.ViewHolder> {

    List<Mmber_Reports_Item> mmber_reports_items;
    Context context;

    public Mmbr_Report_CardAdapter(Context context, List<Mmber_Reports_Item> mmber_reports_items) {
        this.mmber_reports_items = mmber_reports_items;
        this.context = context;
    }

    @Override
    public int getItemCount() {

        // A null list shows zero rows instead of throwing.
        if (mmber_reports_items == null) {
            return 0;
        } else {
            return mmber_reports_items.size();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_report_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the row for this position from the current list, which UpdateList may have
        // replaced.
        final Mmber_Reports_Item items = mmber_reports_items.get(position);


        holder.textview_txnno.setText("Txn no : " + items.getTxnno());
        holder.textview_number.setText("Number : " + items.getNumber());
        holder.textview_company.setText("Company : " + items.getCompany());
        holder.textview_balance.setText("Balance : " + items.getBalance());
        holder.textview_date.setText("Date : " + items.getDate());
        holder.textview_amount.setText("Amount : " + items.getAmount());
        holder.textview_name.setText(items.getName());


        // "success" and "credit" get one colour, and "failure" or "fail" get another. Any other
        // status keeps the colour set in the layout.
        if (items.getStatus().equalsIgnoreCase("success")) {
            holder.textview_status.setText(items.getStatus());
            holder.textview_status.setTextColor(Color.parseColor("#008000"));
        } else if (items.getStatus().equalsIgnoreCase("credit")) {
            holder.textview_status.setText(items.getStatus());
            holder.textview_status.setTextColor(Color.parseColor("#008000"));

        } else if (items.getStatus().equalsIgnoreCase("failure") || items.getStatus().equalsIgnoreCase("fail")) {
            holder.textview_status.setText(items.getStatus());
            holder.textview_status.setTextColor(Color.parseColor("#FFD92E1B"));
        } else {
            holder.textview_status.setText(items.getStatus());
        }


        // Holders are not reused for other rows, so a colour set for one row's status never
        // carries over to a row whose status falls into the uncoloured branch.
        holder.setIsRecyclable(false);
    }

    /**
     * Keeps the caller's list reference, not a copy, and redraws all rows.
     */
    public void UpdateList(List<Mmber_Reports_Item> mmber_reports_items) {
        this.mmber_reports_items = mmber_reports_items;
        notifyDataSetChanged();
    }


    /**
     * Looks up each row's views once when the holder is created, so binding only sets text and
     * colour.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textview_txnno;
        TextView textview_number;
        TextView textview_company;
        TextView textview_balance;
        TextView textview_date;
        TextView textview_amount;
        TextView textview_name;
        TextView textview_status;


        public ViewHolder(View itemView) {
            super(itemView);

            textview_txnno = itemView.findViewById(R.id.textview_txnno);
            textview_number = itemView.findViewById(R.id.textview_number);
            textview_company = itemView.findViewById(R.id.textview_company);
            textview_balance = itemView.findViewById(R.id.textview_balance);
            textview_date = itemView.findViewById(R.id.textview_date);
            textview_amount = itemView.findViewById(R.id.textview_amount);
            textview_name = itemView.findViewById(R.id.textview_name);
            textview_status = itemView.findViewById(R.id.textview_status);


        }

    }

}
