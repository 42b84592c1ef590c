/*
 * Shows one product from the HomeProduct_Items passed under "DATA", loading its details from a
 * remote service by id. The reply fills the name, the price, a struck-through actual price and two
 * WebViews of HTML descriptions. It also fills an auto-advancing ViewFlipperIndicator with up to
 * six images loaded by Picasso. Horizontal flings, taken from onTouchEvent through the
 * GestureDetector, move the images by hand and stop auto-advance. Buy now passes the product id
 * and the amount from the reply to Address_Details.
 */
package com.welbedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.welbedor.HomeProduct.Address_Details;
import com.welbedor.HomeProduct.HomeProduct_Items;
import com.welbedor.ViewFliperWithIndicator.ViewFlipperIndicator;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Product_detail extends AppCompatActivity implements GestureDetector.OnGestureListener {
    /**
     * Created in onCreate with this activity as listener, so onFling and the other callbacks below
     * receive the events forwarded by onTouchEvent.
     */
    private GestureDetector detector = null;
    HomeProduct_Items homeProduct_items;
    String id,myJSON,amount,sender_number;
    private Handler myHandler = new Handler();
    private ViewFlipperIndicator flipper;
    /**
     * Bundle key under which onSaveInstanceState stores the flipper's current index and onCreate
     * reads it back.
     */
    private String KEY_FLIPPER_POSITION = "flipper_position";
    private Animation lInAnim,lOutAnim;
    TextView textview_name,textview_price,textview_actual_price,textview_test,textview_message;
    WebView textview_short_decription,textview_long_decription;
    ArrayList<String> fliper_images;
    RelativeLayout rl_contain_product_detail;
    Button button_buynow;
    /**
     * Static reference set in every onCreate, so it always points to the most recently created
     * instance of this screen.
     */
    public static Activity Product_detail_2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);
        Product_detail_2 =this;
        fliper_images = new ArrayList<>();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='2131034160'>Product Detail</font>"));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must contain a HomeProduct_Items under "DATA"; only its id is used here, as
        // the key for the detail request.
        homeProduct_items = (HomeProduct_Items) bundle.getSerializable("DATA");
        id = homeProduct_items.getId();

        lInAnim =  AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        lOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
        flipper = findViewById(R.id.viewFlipper);
        textview_name = findViewById(R.id.textview_name);
        textview_price = findViewById(R.id.textview_price);
        textview_actual_price = findViewById(R.id.textview_actual_price);
        textview_short_decription = findViewById(R.id.textview_short_decription);
        textview_long_decription = findViewById(R.id.textview_long_decription);
        rl_contain_product_detail = findViewById(R.id.rl_contain_product_detail);
        textview_message  = findViewById(R.id.textview_message);
        flipper.setRadius(10);
        flipper.setMargin(10);
        Paint paintCurrent = new Paint();
        paintCurrent.setColor(getResources().getColor(R.color.colorPrimaryDark));
        flipper.setPaintCurrent(paintCurrent);
        Paint paintNormal = new Paint();
        paintNormal.setColor(getResources().getColor(R.color.colorAccent));
        flipper.setPaintNormal(paintNormal);
        // The push-left animations are the defaults; a right fling swaps in push-right animations,
        // and the next left fling restores these.
        flipper.setInAnimation(lInAnim);
        flipper.setOutAnimation(lOutAnim);
        if (savedInstanceState != null) {
            // Restores the index saved by onSaveInstanceState when the activity is recreated.
            flipper.setDisplayedChild(savedInstanceState.getInt(KEY_FLIPPER_POSITION));
        }
        flipper.startFlipping();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Online, the detail request starts and the message stays hidden until the reply decides;
        // offline, the whole content block is hidden and only the message shows.
        if(DetectConnection.checkInternetConnection(this)) {
            mGetProductDetail(id);
            textview_message.setVisibility(View.GONE);
        }else {
            textview_message.setText("No Internet Connection");
            rl_contain_product_detail.setVisibility(View.GONE);
        }
        if (savedInstanceState != null) {
            flipper.setDisplayedChild(savedInstanceState.getInt(KEY_FLIPPER_POSITION));
        }
        flipper.startFlipping();
        detector = new GestureDetector(this, this);
        button_buynow = findViewById(R.id.button_buynow);
        button_buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amount holds null until the reply is handled, then the response's "amount"
                // value, or "" when parsing fails; that value is what Address_Details receives.
                Intent intent1 = new Intent(Product_detail.this, Address_Details.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("item_id",id);
                bundle1.putString("amount",amount);
                intent1.putExtras(bundle1);
                startActivity(intent1);

            }
        });

    }

    private void mGetProductDetail(final String id) {
        // Local AsyncTask that fetches the product JSON on a worker thread and does all view
        // updates in onPostExecute on the UI thread.
        class getJSONData extends AsyncTask<String, String, String> {
            HttpURLConnection urlConnection;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String... args) {

                StringBuilder result = new StringBuilder();

                try {
                    // The id is appended to the query as is, without encoding.
                    URL url = new URL("http://rechargeshop.example/api/v2/product-description?id=" + id);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On a failed read the builder keeps whatever was read before it, often
                    // nothing, which onPostExecute treats as an error.
                    urlConnection.disconnect();
                }

                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {

                myJSON = result;
                String prduct_name="";
                // Content is shown for any non-empty body; if parsing then fails, the catch below
                // hides it again and shows the message.
                if(!myJSON.equals("")){
                    rl_contain_product_detail.setVisibility(View.VISIBLE);
                }else {
                    textview_message.setVisibility(View.VISIBLE);
                    textview_message.setText("Something went wrong");
                }
                String longDescription ="";
                Log.e("prdct detail response", myJSON);
                String image_path2="",image_path3="",image_path4="",image_path5="",image_path6="",image_path,actual_price="",short_description="";
                // Reset before parsing so a failed parse leaves Buy now with an empty amount
                // rather than an earlier value.
                amount ="";
                // getString throws on the first missing key, and the images are added only after
                // all eleven reads. If "image_path3" is missing, no images are added, prduct_name
                // stays "", and amount stays "".
                try {
                    JSONObject jsonObject = new JSONObject(myJSON);
                    image_path=jsonObject.getString("image_path");
                    image_path2=jsonObject.getString("image_path2");
                    image_path3=jsonObject.getString("image_path3");
                    image_path4=jsonObject.getString("image_path4");
                    image_path5=jsonObject.getString("image_path5");
                    image_path6=jsonObject.getString("image_path6");
                    prduct_name = jsonObject.getString("product_name");
                    amount = jsonObject.getString("amount");
                    actual_price = jsonObject.getString("actual_price");
                    short_description = jsonObject.getString("short_description");
                    longDescription = jsonObject.getString("long_description");
                    fliper_images.add(image_path);
                    fliper_images.add(image_path2);
                    fliper_images.add(image_path3);
                    fliper_images.add(image_path4);
                    fliper_images.add(image_path5);
                    fliper_images.add(image_path6);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_contain_product_detail.setVisibility(View.GONE);
                    textview_message.setVisibility(View.VISIBLE);
                    textview_message.setText("Something went wrong");
                }
                // Each stored path becomes one flipper child in list order, so a full reply gives
                // six images and a failed parse gives none.
                for (int i=0;i< fliper_images.size();i++){
                    setFlipperImage(fliper_images.get(i));
                }
                textview_name.setText(prduct_name);
                textview_price.setText(amount);
                // Descriptions are HTML strings rendered with a null base URL and JavaScript off;
                // a plain WebViewClient keeps link navigation inside these views.
                textview_short_decription.loadDataWithBaseURL(null,short_description,"text/html","UTF-8",null);
                textview_short_decription.setWebViewClient(new WebViewClient());
                textview_short_decription.getSettings().setDisplayZoomControls(false);
                textview_short_decription.getSettings().setJavaScriptEnabled(false);
                textview_long_decription.loadDataWithBaseURL(null,longDescription,"text/html","UTF-8",null);
                textview_long_decription.setWebViewClient(new WebViewClient());
                textview_long_decription.getSettings().setJavaScriptEnabled(false);
                textview_long_decription.getSettings().setDisplayZoomControls(false);
                textview_long_decription.getSettings().setLoadWithOverviewMode(true);
                StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
                textview_actual_price.setText(actual_price, TextView.BufferType.SPANNABLE);
                Spannable spannable = (Spannable) textview_actual_price.getText();
                // The strike-through covers the whole price text; an empty actual_price gives a
                // zero-length span from 0 to 0.
                spannable.setSpan(STRIKE_THROUGH_SPAN, 0, actual_price.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        getJSONData g = new getJSONData();
        g.execute();

    }

    /**
     * The path is appended to the product image base URL; the ImageView is added to the flipper at
     * once while Picasso fills it when the download completes.
     */
    private void setFlipperImage(String res) {
        Log.i("Set Filpper Called", res + "");
        ImageView image = new ImageView(getApplicationContext());
        Picasso.with(this).load("http://rechargeshop.example/product/"+res).into(image);
        flipper.addView(image);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the visible child index for the restore in onCreate.
        outState.putInt(KEY_FLIPPER_POSITION, flipper.getDisplayedChild());
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Every touch that reaches the activity goes to the detector, and its answer is returned
        // as whether the event was handled.
        return detector.onTouchEvent(me);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        // Needs more than 50 pixels of horizontal travel. For example, a start x of 300 and an end
        // x of 200 gives 100, so the next image is shown. Either direction stops auto-advance, and
        // true is returned even for shorter flings.
        if (e1.getX() - e2.getX() > 50) {
            // Fling left
            flipper.setInAnimation(lInAnim);
            flipper.setOutAnimation(lOutAnim);
            flipper.showNext();
            flipper.stopFlipping();
            return true;
        } else if (e2.getX() - e1.getX() > 50) {
            // Fling right
            Animation lInAnim = AnimationUtils.loadAnimation(this,
                    R.anim.push_right_in);
            Animation lOutAnim = AnimationUtils.loadAnimation(this,
                    R.anim.push_right_out);
            flipper.setInAnimation(lInAnim);
            flipper.setOutAnimation(lOutAnim);
            flipper.showPrevious();
            flipper.stopFlipping();

        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes this screen; other items go to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                Product_detail.this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
