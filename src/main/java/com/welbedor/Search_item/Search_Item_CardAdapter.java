/*
 * Binds a list of HomeProduct_Items into product rows that show an image, name, current price and
 * a struck-through original price, and opens Product_detail with the tapped item. The list
 * reference is kept as given and read at bind and click time; a null list yields zero rows. The
 * view type flag can be toggled, but every row is inflated from the same list layout whatever the
 * type.
 */
package com.welbedor.Search_item;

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

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.welbedor.HomeProduct.HomeProduct_Items;
import com.welbedor.Product_detail;
import com.welbedor.R;

import java.util.List;

public class Search_Item_CardAdapter extends RecyclerView.Adapter<Search_Item_CardAdapter.ViewHolder> {
	private static final int LIST_ITEM = 0;
	private static final int GRID_ITEM = 1;
	/**
	 * True means LIST_ITEM; toggleItemViewType flips it and returns the new value.
	 */
	boolean isSwitchView = true;
	Context context;
	List<HomeProduct_Items> searchitems_items;

	public Search_Item_CardAdapter(Context context,List<HomeProduct_Items> searchitems_items) {
		this.context = context;
		this.searchitems_items=searchitems_items;
	}

	@Override
	public int getItemCount() {
		// Null-safe because the search activity passes null when its download or parse failed.
		return (searchitems_items == null) ? 0 : searchitems_items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return isSwitchView ? LIST_ITEM : GRID_ITEM;
	}

	public boolean toggleItemViewType() {
		isSwitchView = !isSwitchView;
		return isSwitchView;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is ignored here, so LIST_ITEM and GRID_ITEM rows get the same layout.
		View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.homeproduct_items_list, null);
		return new ViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		HomeProduct_Items homeProduct_items=searchitems_items.get(position);
		// The price gets the rupee sign and a space in front, so an amount of "499" shows as "₹
		// 499".
		holder.textview_price.setText("\u20B9" +" "+ homeProduct_items.getPrice());
		holder.textview_productname.setText(homeProduct_items.getName());
		// image_path from the JSON is a file name that is appended to the product image base URL.
		Picasso.with(context).load("http://shop.example/product/"+homeProduct_items.getImage()).into(holder.imageview_product);

		StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

		// BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies on;
		// the strike-through covers the whole text, including the currency sign.
		holder.textview_actual_price.setText("\u20B9" +" "+ homeProduct_items.getActual_price(), TextView.BufferType.SPANNABLE);
		Spannable spannable = (Spannable) holder.textview_actual_price.getText();
		spannable.setSpan(STRIKE_THROUGH_SPAN, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// A non-recyclable holder keeps its own view and is not reused for other positions.
		holder.setIsRecyclable(false);

	}


	 public class ViewHolder extends RecyclerView.ViewHolder {
		 ImageView imageview_product;
		 TextView textview_price,textview_productname,textview_actual_price;

		ViewHolder(View itemView) {
			super(itemView);

			//-----widget reference
			imageview_product=itemView.findViewById(R.id.imageview_product);
			textview_productname=itemView.findViewById(R.id.textview_productname);
			textview_price=itemView.findViewById(R.id.textview_price);
			textview_actual_price=itemView.findViewById(R.id.textview_actual_price);

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					Intent intent=new Intent(context, Product_detail.class);
					Bundle bundle=new Bundle();
					// getAdapterPosition gives the holder's current position, so the item sent
					// under "DATA" matches the tapped row.
					bundle.putSerializable("DATA",searchitems_items.get(getAdapterPosition()));
					intent.putExtras(bundle);
					context.startActivity(intent);


				}
			});






		}
	}
}
