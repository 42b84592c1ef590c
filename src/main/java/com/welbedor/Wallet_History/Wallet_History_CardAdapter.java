/*
 * Binds wallet history items to cards inflated from wallet_history_items. The activity creates it
 * with the full loaded list and later swaps in filtered lists through UpdateList. Each card shows
 * labelled fields and a status whose text color depends on its value.
 */
package com.welbedor.Wallet_History;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;

import java.util.List;

public class Wallet_History_CardAdapter extends RecyclerView.Adapter<Wallet_History_CardAdapter.ViewHolder> {

    /**
     * May be null after a failed load; getItemCount treats null as an empty list.
     */
    List<Wallet_History_Items> walletHistoryItems;
    Context context;

    public Wallet_History_CardAdapter(Context context, List<Wallet_History_Items> walletHistoryItems) {
        this.walletHistoryItems = walletHistoryItems;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return walletHistoryItems == null ? 0 : walletHistoryItems.size();
    }

    @Override
    public Wallet_History_CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemcard = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_history_items, parent, false);
        Wallet_History_CardAdapter.ViewHolder vh = new Wallet_History_CardAdapter.ViewHolder(itemcard);
        return vh;
    }

    @Override
    public void onBindViewHolder(Wallet_History_CardAdapter.ViewHolder holder, final int position) {


        // Position is always below getItemCount, so the list is non-null here.
        final Wallet_History_Items wallethistory = walletHistoryItems.get(position);

        holder.textview_name.setText("Name : " + wallethistory.getName());
        holder.textview_number.setText("Number : " + wallethistory.getNumber());
        holder.textview_company.setText("Company : " + wallethistory.getCompany());
        holder.textview_balance.setText("Balance : " + wallethistory.getBalance());
        holder.textview_date.setText("Date : " + wallethistory.getDate());
        holder.textview_amount.setText("Amount : " +wallethistory.getAmount());
        holder.textview_remark.setText("Remark" + wallethistory.getRemark());

        // Status is compared ignoring case: "Success" and "CREDIT" get one color, while "failure"
        // and "fail" get another. Any other value keeps the layout's default color. A null status
        // would throw here.
        if (wallethistory.getStatus().equalsIgnoreCase("success")) {
            holder.textview_status.setText(wallethistory.getStatus());
            holder.textview_status.setTextColor(Color.parseColor("#008000"));
        }
        else if (wallethistory.getStatus().equalsIgnoreCase("credit")) {
            holder.textview_status.setText(wallethistory.getStatus());
            holder.textview_status.setTextColor(Color.parseColor("#008000"));
        }
        else if (wallethistory.getStatus().equalsIgnoreCase("failure") || wallethistory.getStatus().equalsIgnoreCase("fail")) {
            holder.textview_status.setText(wallethistory.getStatus());
            holder.textview_status.setTextColor(Color.parseColor("#FFD92E1B"));
        }
        else {
            holder.textview_status.setText(wallethistory.getStatus());
        }

        // Holders are never reused, so a color set on one row's status cannot carry over to
        // another row.
        holder.setIsRecyclable(false);
    }

    /**
     * Keeps the given list reference, then redraws every row.
     */
    public void UpdateList(List<Wallet_History_Items> wallethistoryItems) {
        walletHistoryItems = wallethistoryItems;
        notifyDataSetChanged();
    }
    /**
     * Looks up each card's text views once, when the card is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textview_name,textview_number,textview_company,textview_balance,textview_date,textview_amount,textview_remark,textview_status;

        public ViewHolder(View itemView) {
            super(itemView);
            textview_name = itemView.findViewById(R.id.textview_name);
            textview_number = itemView.findViewById(R.id.textview_number);
            textview_company = itemView.findViewById(R.id.textview_company);
            textview_balance = itemView.findViewById(R.id.textview_balance);
            textview_date = itemView.findViewById(R.id.textview_date);
            textview_amount = itemView.findViewById(R.id.textview_amount);
            textview_remark = itemView.findViewById(R.id.textview_remark);
            textview_status = itemView.findViewById(R.id.textview_status);

        }
    }


}
