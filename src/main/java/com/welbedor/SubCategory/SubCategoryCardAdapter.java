/*
 * Binds each Subcategory_item's name into a sub_category_item row and opens the Search activity
 * when a row is tapped. Each ViewHolder registers its click listener once, at creation. The
 * listener reads the item at the holder's current adapter position, so it stays right after rows
 * are rebound. The list is kept by reference, so later changes to it appear only after a notify
 * call.
 */
package com.welbedor.SubCategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.R;
import com.welbedor.Search_item.Search;

import java.util.List;

public class SubCategoryCardAdapter extends RecyclerView.Adapter<SubCategoryCardAdapter.ViewHolder>{

    List<Subcategory_item> subcategory_items;
    Context context;

    public SubCategoryCardAdapter(Context context, List<Subcategory_item> subcategory_items) {
        this.context = context;
        this.subcategory_items = subcategory_items;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return subcategory_items == null ? 0 : subcategory_items.size();
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int postion) {


        // Only the name is shown; the item's id reaches Search through the click extras.
        final Subcategory_item subcategory_item =  subcategory_items.get(postion);
        holder.textview_name.setText(subcategory_item.getName());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_item, parent, false);
        return new ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView textview_name;

        public ViewHolder(View itemView) {
            super(itemView);

            textview_name=itemView.findViewById(R.id.textview_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras carry "activity" = "category" and the whole item under "DATA".
                    // putSerializable needs Subcategory_item to be Serializable.
                    Intent intent= new Intent(context,Search.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("activity","category");
                    bundle.putSerializable("DATA",subcategory_items.get(getAdapterPosition()));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        }
    }

}
