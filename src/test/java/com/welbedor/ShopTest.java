/*
 * Robolectric tests for the shop side: home products, categories, product search, the product
 * detail screen and the address and wallet checkout form. Static helpers chain the screens: detail
 * opens a product from the six-row home list, address goes on through Buy now and fills the form,
 * and buyWithWallet completes a purchase. Each test therefore starts from a fresh MainActivity and
 * walks forward with next. After a purchase the tests read StubServer.data() to check the debited
 * balance and the stored order.
 */
package com.welbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.HomeProduct.Address_Details;
import com.welbedor.HomeProduct.HomeProduct_Items;
import com.welbedor.Search_item.Search;
import com.welbedor.SubCategory.SubCategory;
import com.welbedor.ViewFliperWithIndicator.ViewFlipperIndicator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class ShopTest extends AppHarness {

    /** The list's row at position, once the list shows count rows. */
    static View row(RecyclerView list, int count, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home -> tap the product at position -> its loaded detail screen. */
    static Product_detail detail(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list must reach exactly six products before the row at position is tapped.
        row(main.findViewById(R.id.recyclerview_home_products), 6, position).performClick();
        Product_detail detail = next(main, Product_detail.class);
        // The detail screen fills in its data after opening, so an empty name means the data has
        // not arrived yet.
        waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.textview_name).isEmpty());
        return detail;
    }

    /** Home -> product -> Buy now -> the address form, filled in validly with the given email. */
    static Address_Details address(int position, String email) {
        Product_detail detail = detail(position);
        detail.findViewById(R.id.button_buynow).performClick();
        Address_Details address = next(detail, Address_Details.class);
        // Values pair with ids by index, so both arrays must stay in the same order; the house
        // number 12 & 13 checks that an ampersand reaches the stored order intact.
        String[] values = {"Asha Kumari", email, "9800000001", "800001", "12 & 13", "Boring Road", "Patna", "Bihar"};
        int[] ids = {R.id.edittext_name, R.id.edittext_email, R.id.edittext_mobileno, R.id.edittext_pincode,
                R.id.edittext_houseno, R.id.edittext_colony, R.id.edittext_city, R.id.edittext_state};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) address.findViewById(ids[i])).setText(values[i]);
        }
        return address;
    }

    @Test
    public void homeProductShowsDetailAndBuyNowOpensAddress() {
        Product_detail detail = detail(2);
        // The tapped product travels to the detail screen as a serializable DATA extra.
        HomeProduct_Items item = (HomeProduct_Items) detail.getIntent().getSerializableExtra("DATA");
        assertEquals("Tata Tea Premium 500 g", item.getName());
        View root = detail.getWindow().getDecorView();
        assertEquals("Tata Tea Premium 500 g", text(root, R.id.textview_name));
        assertEquals("265", text(root, R.id.textview_price));
        TextView actual = detail.findViewById(R.id.textview_actual_price);
        assertEquals("290", actual.getText().toString());
        // Exactly one strikethrough span covers the three characters of 290.
        assertEquals(1, ((Spanned) actual.getText()).getSpans(0, 3, StrikethroughSpan.class).length);
        // The flipper holds six child views.
        assertEquals(6, ((ViewFlipperIndicator) detail.findViewById(R.id.viewFlipper)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_contain_product_detail).getVisibility());
        WebView description = detail.findViewById(R.id.textview_short_decription);
        // The description is HTML loaded through loadDataWithBaseURL, and JavaScript stays off for
        // it.
        assertEquals("<p>Strong blend of 100% Assam teas.</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);
        assertFalse(description.getSettings().getJavaScriptEnabled());

        detail.findViewById(R.id.button_buynow).performClick();
        Address_Details address = next(detail, Address_Details.class);
        // The product at position 2 has id 3, and its 265 price is passed on as the amount.
        assertEquals("3", address.getIntent().getStringExtra("item_id"));
        assertEquals("265", address.getIntent().getStringExtra("amount"));
    }

    @Test
    public void categoryListsSubCategoriesAndTheirProducts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout categories = main.findViewById(R.id.ll_categories);
        // Categories are added as views after loading, so the test waits for the count of two.
        waitFor(() -> categories.getChildCount() == 2);
        assertEquals("Grocery", ((TextView) categories.getChildAt(0)).getText().toString());
        categories.getChildAt(0).performClick();
        // The click puts a SubCategory in fragment_container and records the category in the
        // static MainActivity.category_id.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SubCategory);
        assertEquals("1", MainActivity.category_id);

        // Position 1 of the two subcategories is Tea & Coffee; tapping it opens Search titled with
        // that name and listing its two products.
        View tea = row(main.findViewById(R.id.recyclerviewsub_category), 2, 1);
        assertEquals("Tea & Coffee", text(tea, R.id.textview_name));
        tea.performClick();
        Search search = next(main, Search.class);
        assertEquals("Tea & Coffee", text(search.getWindow().getDecorView(), R.id.textview_title));
        View bru = row(search.findViewById(R.id.recyclerview_product), 2, 1);
        assertEquals("Bru Instant Coffee 200 g", text(bru, R.id.textview_productname));
    }

    @Test
    public void searchByNameWithGoAndDone() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_search).performClick();
        Search search = next(main, Search.class);
        EditText query = search.findViewById(R.id.edittext_search);
        search.findViewById(R.id.button_go).performClick();
        // An empty query is refused with a toast and no search is made.
        assertEquals("Please enter a product name", ShadowToast.getTextOfLatestToast());

        // The all-caps query still finds two products, with the wanted one at position 1, so
        // matching ignores case as far as this data shows.
        query.setText("TATA");
        search.findViewById(R.id.button_go).performClick();
        RecyclerView list = search.findViewById(R.id.recyclerview_product);
        assertEquals("Tata Tea Premium 500 g", text(row(list, 2, 1), R.id.textview_productname));

        query.setText("bru");
        // The keyboard's Done action runs the same search as Go; the lowercase query leaves one
        // row, product id 4.
        query.onEditorAction(EditorInfo.IME_ACTION_DONE);
        row(list, 1, 0).performClick();
        Product_detail detail = next(search, Product_detail.class);
        assertEquals("4", ((HomeProduct_Items) detail.getIntent().getSerializableExtra("DATA")).getId());
    }

    @Test
    public void addressFieldsAreCheckedInOrder() {
        Address_Details address = address(0, "asha@mail");
        TextView message = address.findViewById(R.id.textview_message);
        address.findViewById(R.id.button_submit).performClick();
        assertEquals("Please enter a valid email", message.getText().toString());
        assertEquals(View.VISIBLE, address.findViewById(R.id.rl_message).getVisibility());

        ((EditText) address.findViewById(R.id.edittext_email)).setText("asha@mail.example");
        // With the email fixed, the next check is the payment mode, so the email is checked first.
        address.findViewById(R.id.button_submit).performClick();
        assertEquals("Please select payment mode", message.getText().toString());
    }

    /** Fills the form for the product at position, pays with Wallet, and returns the status shown. */
    static String buyWithWallet(int position) {
        Address_Details address = address(position, "asha@mail.example");
        ((Spinner) address.findViewById(R.id.spinner_payment_mode)).setSelection(1);
        address.findViewById(R.id.button_submit).performClick();
        // Submit works in the background, so the test waits until an activity start is queued
        // before reading it.
        waitFor(() -> shadowOf(address).peekNextStartedActivity() != null);
        return next(address, Review_Activity.class).getIntent().getStringExtra("status");
    }

    @Test
    public void walletBuyDebitsBalance() throws Exception {
        assertEquals("success", buyWithWallet(2));
        JSONObject account = StubServer.data().getJSONArray("accounts").getJSONObject(0);
        // 2500 minus the 265 price leaves 2235.
        assertEquals(2235.0, account.getDouble("balance"), 0.001);
        JSONArray orders = StubServer.data().getJSONArray("orders");
        // The stub data already holds one order, and the purchase adds the second at index 1.
        assertEquals(2, orders.length());
        assertEquals("12 & 13", orders.getJSONObject(1).getString("house_no"));
    }

    @Test
    public void tooLittleBalanceFails() throws Exception {
        assertEquals("failure", buyWithWallet(5));
        JSONObject account = StubServer.data().getJSONArray("accounts").getJSONObject(0);
        // Buying the product at position 5 fails and leaves the 2500 balance untouched.
        assertEquals(2500.0, account.getDouble("balance"), 0.001);
    }
}
