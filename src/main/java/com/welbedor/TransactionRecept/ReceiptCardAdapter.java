/*
 * Binds a list of ReceiptItem objects to RecyclerView rows. onCreateViewHolder inflates
 * receipt_items and the ViewHolder looks up its four text views once, then onBindViewHolder copies
 * the four strings of the item at each position into them. The adapter keeps the list reference it
 * was given, so later changes to that list appear only after the adapter is notified.
 */
package com.welbedor.TransactionRecept;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;

import java.util.List;

/** Rows of a transfer receipt: id, bank reference, amount and status of each part. */
public class ReceiptCardAdapter extends RecyclerView.Adapter<ReceiptCardAdapter.ViewHolder> {

    List<ReceiptItem> receiptItems;
    Context context;

    public ReceiptCardAdapter(Context context, List<ReceiptItem> receiptItems) {
        this.receiptItems = receiptItems;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with a null list.
        return receiptItems == null ? 0 : receiptItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context so the row picks up its theme, and without attaching
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receipt_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position always comes from RecyclerView within 0 to getItemCount() - 1.
        ReceiptItem receiptItem = receiptItems.get(position);
        holder.textview_receipt_id.setText(receiptItem.getReceipt_id());
        holder.textview_receipt_bank_ref.setText(receiptItem.getReceipt_bank_ref());
        holder.textview_receipt_amount.setText(receiptItem.getReceipt_amount());
        holder.textview_receipt_status.setText(receiptItem.getReceipt_status());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are found once per holder, so rebinding a recycled row only sets text.
         */
        TextView textview_receipt_id, textview_receipt_bank_ref, textview_receipt_amount, textview_receipt_status;

        public ViewHolder(View view) {
            super(view);
            textview_receipt_id = view.findViewById(R.id.textview_receipt_id);
            textview_receipt_bank_ref = view.findViewById(R.id.textview_receipt_bank_ref);
            textview_receipt_amount = view.findViewById(R.id.textview_receipt_amount);
            textview_receipt_status = view.findViewById(R.id.textview_receipt_status);
        }
    }
}
