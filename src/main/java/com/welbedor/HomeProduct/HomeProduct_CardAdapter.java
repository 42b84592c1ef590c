/*
 * Fills a RecyclerView with product cards, binding each HomeProduct_Items entry's name, price,
 * struck-through actual price and remote image. toggleItemViewType flips the reported view type
 * between list and grid, while every card is inflated from the grid layout. Tapping a card opens
 * Product_detail with that entry as the serializable "DATA" extra.
 */
package com.welbedor.HomeProduct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welbedor.Product_detail;
import com.welbedor.R;

import java.util.List;

public class HomeProduct_CardAdapter extends RecyclerView.Adapter<HomeProduct_CardAdapter.ViewHolder>
{
    Context context;
    List<HomeProduct_Items> homeProduct_items;
    /**
     * true makes getItemViewType report LIST_ITEM, and false makes it report GRID_ITEM.
     */
    boolean isSwitchView=true;
    private static final int LIST_ITEM=0;
    private static final int GRID_ITEM=1;

    public HomeProduct_CardAdapter(Context context, List<HomeProduct_Items> homeProduct_items) {
        this.context = context;
        this.homeProduct_items = homeProduct_items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return homeProduct_items == null ? 0 : homeProduct_items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isSwitchView)
            return LIST_ITEM;
        else
            return GRID_ITEM;

    }

    /**
     * Returns the new mode; nothing here notifies the RecyclerView, so rows already shown keep
     * their type until the list is refreshed.
     */
    public boolean toggleItemViewType() {
        isSwitchView = !isSwitchView;
        return isSwitchView;
    }

    @NonNull
    @Override
    public HomeProduct_CardAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the root's layout parameters from the XML are not applied against
        // the RecyclerView.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.homeproduct_items_grid,null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeProduct_CardAdapter.ViewHolder holder, int position) {
        HomeProduct_Items homeProduct_item = homeProduct_items.get(position);

        holder.textview_price.setText("₹ "+homeProduct_item.getPrice());
        holder.textview_productname.setText(homeProduct_item.getName());


        // The image path is the item's image name appended to a fixed base address, and Picasso
        // loads it into the card.
        Picasso.with(context).load("http://shop.example/product/"+homeProduct_item.getImage()).into(holder.imageview_product);

        StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast below needs. The
        // strike covers the whole text, so "₹ 499" is struck from 0 to 5.
        holder.textview_actual_price.setText("₹ "+homeProduct_item.getActual_price(), TextView.BufferType.SPANNABLE);
        Spannable spannable = (Spannable) holder.textview_actual_price.getText();
        spannable.setSpan(
                STRIKE_THROUGH_SPAN, 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each holder is kept out of recycling, so rows are not reused while scrolling.
        holder.setIsRecyclable(false);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageview_product;
        TextView textview_productname;
        TextView textview_price;
        TextView textview_actual_price;


        ViewHolder(View itemView) {
            super(itemView);

            imageview_product=itemView.findViewById(R.id.imageview_product);
            textview_productname=itemView.findViewById(R.id.textview_productname);
            textview_price=itemView.findViewById(R.id.textview_price);
            textview_actual_price=itemView.findViewById(R.id.textview_actual_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, Product_detail.class);
                    Bundle bundle=new Bundle();
                    // getAdapterPosition is read at tap time, so the entry passed is the one now
                    // at this card's position.
                    bundle.putSerializable("DATA",homeProduct_items.get(getAdapterPosition()));
                    intent.putExtras(bundle);
                   context.startActivity(intent);

                }
            });

        }
    }
}
