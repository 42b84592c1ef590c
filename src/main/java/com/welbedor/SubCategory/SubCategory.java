/*
 * Shows the sub-categories of one category as a vertical list. When the view is created, the
 * fragment copies the selected category id and a JSON text from static fields of MainActivity.
 * GetData walks that JSON array, finds the top-level object whose "id" matches, and turns each
 * entry of its "sub_category" array into a Subcategory_item in myJSON. ShowHomeData then wraps
 * myJSON in a SubCategoryCardAdapter on the RecyclerView. The inner AsyncTask holds a background
 * variant of the same parsing.
 */
package com.welbedor.SubCategory;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.MainActivity;
import com.welbedor.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory extends Fragment {

    RecyclerView recyclerviewsub_category;
    String id;
    String data;
 SubCategoryCardAdapter itemListCard;
    /**
     * Holds the sub-categories of the current category. GetData rebuilds it, and the adapter keeps
     * this same list object.
     */
    List<Subcategory_item> myJSON;
    RecyclerView.LayoutManager layoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View subcategory_view= inflater.inflate(R.layout.activity_sub_category, container, false);
        recyclerviewsub_category=subcategory_view. findViewById(R.id.recyclerviewsub_category);
        // Declares that item changes never resize the RecyclerView itself, so it can skip
        // measuring itself again.
        recyclerviewsub_category.setHasFixedSize(true);
        // Keeps up to 20 off-screen rows bound, so scrolling back to them needs no rebind.
        recyclerviewsub_category.setItemViewCacheSize(20);
        recyclerviewsub_category.setDrawingCacheEnabled(true);
        recyclerviewsub_category.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerviewsub_category.setLayoutManager(layoutManager);
        // Both values are read only at this point, so MainActivity must set them before this view
        // is created. GetData, called next, depends on both.
        id=MainActivity.category_id;
        data=MainActivity.subcategory_data;

        GetData();
        return subcategory_view;
    }

    /**
     * Takes a URL as param[0] and returns null after any caught error. On success it returns the
     * names of entries whose "categorie_id" matches the fragment's id, ignoring case.
     */
    public class GetRecyclerViewData extends AsyncTask<String, String, List<Subcategory_item>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(List<Subcategory_item> Subcategory_item) {
            super.onPostExecute(Subcategory_item);

        }

        @Override
        protected List<Subcategory_item> doInBackground(String... param) {
            HttpURLConnection connection = null;

            BufferedReader reader = null;

            try {

                URL url = new URL(param[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();


                InputStream stream = connection.getInputStream();

                reader = new BufferedReader(new InputStreamReader(stream));

                StringBuffer buffer = new StringBuffer();
                String line = "";

                // readLine drops the line breaks, so the joined body contains none.
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }
                Log.e("mmber reports", data);
                List<Subcategory_item> subcategory_products=new ArrayList<>();
                JSONArray jsproduct_subcat_array=new JSONArray(data);

                for (int parent=0;jsproduct_subcat_array.length()>parent;parent++)
                {   JSONArray jsproduct_products;
                    jsproduct_products=jsproduct_subcat_array.getJSONObject(parent).getJSONArray("sub_category");
                for(int child = 0;jsproduct_products.length()>child;child++)
                {
                    JSONObject jsonObject = jsproduct_products.getJSONObject(child);
                    String id=jsonObject.getString("categorie_id");
                    // The local id shadows the field, so the fragment's value is reached through
                    // SubCategory.this.id.
                    if(id.equalsIgnoreCase(SubCategory.this.id))
                    {
                        String prodname = jsonObject.getString("sub_category");
                        Subcategory_item subcategory_item = new Subcategory_item();
                        subcategory_item.setName(prodname);
                        subcategory_products.add(subcategory_item);

                    }
                }}
                return subcategory_products;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
    /**
     * Example: data [{"id":"3","sub_category":[{"id":"7","sub_category":"Tea"}]}] with id "3"
     * leaves myJSON holding one item with id "7" and name "Tea". The match uses equals, so it is
     * case-sensitive.
     */
    protected void GetData(){
        try {
            List<Subcategory_item> subcategory_products=new ArrayList<>();
            // Replaces the list rather than appending to it, so items from an earlier view
            // creation are dropped.
            myJSON=new ArrayList<>();
            JSONArray jsproduct_subcat_array=new JSONArray(data);
            for (int parent=0;jsproduct_subcat_array.length()>parent;parent++)
            {
                JSONObject jsonObject = jsproduct_subcat_array.getJSONObject(parent);
                String pr_id=jsonObject.getString("id");
                // Every top-level object with a matching id adds its children, so duplicate ids
                // merge into one list.
                if(pr_id.equals(id))
                {
                    JSONArray jsproduct_subcat_array_child=jsonObject.getJSONArray("sub_category");
                    for(int child = 0;jsproduct_subcat_array_child.length()>child;child++)
                    {
                        JSONObject jsonObject_sub = jsproduct_subcat_array_child.getJSONObject(child);
                    // This local id is the child's own id and shadows the category id field inside
                    // the loop.
                    String id=jsonObject_sub.getString("id");
                    String prodname = jsonObject_sub.getString("sub_category");
                    Subcategory_item subcategory_item = new Subcategory_item();
                    subcategory_item.setId(id);
                    subcategory_item.setName(prodname);
                    myJSON.add(subcategory_item);
                        }
                    }
                }
        // Reached only if the whole parse succeeds. A JSONException, for example from getString on
        // a missing key, skips it and leaves the list without an adapter.
        ShowHomeData();
        } catch (JSONException e) {e.printStackTrace();
        }
    }
    /**
     * Each call builds a new adapter over the current myJSON and attaches it, replacing any
     * previous adapter.
     */
    protected void ShowHomeData(){
        itemListCard = null;
        itemListCard = new SubCategoryCardAdapter(getActivity(), myJSON);
        if(itemListCard != null){
            recyclerviewsub_category.setAdapter(itemListCard);
        }
        else {
            Toast.makeText(getContext(), "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }
}
