/*
 * RecyclerView adapter that shows a list of StatementItem rows. RecyclerView asks it for a row
 * count, creates holders from an inflated row layout, and binds each position's item into a
 * holder, reusing holders as rows scroll.
 */
package app.aeps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentetix.aeps.R;

import java.util.List;

/**
 * Adapter for mini statement transaction items.
 */
public class MiniStatementAdapter extends RecyclerView.Adapter<MiniStatementAdapter.StatementViewHolder> {

    /**
     * Used only to get the LayoutInflater for new rows.
     */
    public Context context;
    /**
     * May be null, which shows no rows. Changing the list or this field does not redraw rows until
     * RecyclerView is notified.
     */
    public List<StatementItem> items;

    public MiniStatementAdapter(Context context, List<StatementItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(StatementViewHolder holder, int position) {
        // Only item.text is bound, into the amount view. The type, date and remarks views are cleared,
        // so reused rows keep no old values.
        StatementItem item = items.get(position);
        holder.amountView.setText(item.text);
        holder.typeView.setText(null);
        holder.dateView.setText(null);
        holder.remarksView.setText(null);
    }

    @Override
    public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; parent is
        // still passed so the row's layout params fit it.
        View view = LayoutInflater.from(context).inflate(R.layout.mini_statement_list_item_paytm, parent, false);
        return new StatementViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called and items.get is not
        // reached.
        return items == null ? 0 : items.size();
    }

    public class StatementViewHolder extends RecyclerView.ViewHolder {

        public TextView amountView;
        public TextView typeView;
        public TextView dateView;
        public TextView remarksView;

        public StatementViewHolder(View view) {
            super(view);
            amountView = view.findViewById(R.id.textview_amount);
            typeView = view.findViewById(R.id.textview_type);
            dateView = view.findViewById(R.id.textview_date);
            remarksView = view.findViewById(R.id.textview_maration);
        }
    }
}
