/*
 * Robolectric tests that drive the recharge side of the app through its real screens: the postpaid
 * payment form, the recharge reports and wallet history lists, the report-by-number search and the
 * transfer receipt. Most tests start from a fresh MainActivity, click views, and use the harness's
 * waitFor and next to follow background loads and newly started activities. The receipt test
 * instead builds its screen from an Intent. Server-side effects are checked afterwards through
 * StubServer.data(), and the balance figures rest on the stub account starting at 2500, as
 * postpaidWithTooLittleBalanceFails shows. The helpers share one step: a RecyclerView is measured
 * and laid out by hand so that its rows exist as views.
 */
package com.welbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welbedor.Operators.BottomSheet3DialogFragment;
import com.welbedor.Recharge_reports.Recharge_reports;
import com.welbedor.TransactionRecept.Receipt;
import com.welbedor.Wallet_History.Wallet_History;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

public class RechargeTest extends AppHarness {

    /**
     * Builds a new MainActivity on every call, so tests never share a home screen; the click must
     * start an activity of type T for next to hand it back.
     */
    private static <T extends Activity> T open(int button, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return next(main, type);
    }

    /**
     * Casts the found view to TextView, so id must name a TextView or a subclass under view; an id
     * that is not there gives a NullPointerException.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches the window's decor view, which holds everything in the window, including views that
     * fragments added.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits for the list to hold count rows and lays it out; returns the first row's view. */
    private static View listed(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits for an exact count rather than at least count, so a list that is still filling or
        // still holds old rows keeps the wait going.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // The list is measured and laid out explicitly at 1080 by 4000 pixels so that row views
        // exist before they are read; without this, getChildAt(0) can be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Right after an unscrolled layout the first child is the row for adapter position 0; with
        // count 0 this returns null, which callers that only wait ignore.
        return list.getChildAt(0);
    }

    /** Picks a day in the date dialog the row opens. */
    private static void pickDate(Activity activity, int row, int year, int month, int day) {
        activity.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the 1-based month given here is lowered by
        // one; for example, 11 becomes 10, which is November.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the date-set callback and the view updates it posts finish
        // before the caller reads the chosen date.
        shadowOf(activity.getMainLooper()).idle();
    }

    /** Opens the search field in the action bar and types the query. */
    private static void search(Activity activity, String query) {
        ActionMenuItemView icon = activity.findViewById(R.id.search);
        // Clicking the icon expands the search action view; setQuery with submit false only
        // changes the text, so the screen must filter on text change for a result to show.
        icon.performClick();
        ((SearchView) icon.getItemData().getActionView()).setQuery(query, false);
    }

    /** Fills the postpaid form, picking the operator (if any) in the bottom sheet, and taps Pay; returns the message. */
    private static String pay(Postpaid postpaid, String number, String operator, String amount) {
        ((EditText) postpaid.findViewById(R.id.editText_datacard_recharge_valide_number)).setText(number);
        // A null operator leaves the earlier pick in place, since the form keeps its selected
        // operator between calls.
        if (operator != null) {
            postpaid.findViewById(R.id.ll_operator).performClick();
            // Lets the bottom sheet fragment attach, so its view, reached through the static
            // dialogFragment field, exists.
            shadowOf(postpaid.getMainLooper()).idle();
            LinearLayout operators = BottomSheet3DialogFragment.dialogFragment.getView().findViewById(R.id.ll_operators);
            for (int i = 0; i < operators.getChildCount(); i++) {
                // Every child whose text equals the name is clicked, so a repeated name is clicked
                // twice; if nothing matches, the operator stays as it was and no error is raised.
                if (((TextView) operators.getChildAt(i)).getText().toString().equals(operator)) {
                    operators.getChildAt(i).performClick();
                }
            }
            // Runs the work the click posted, such as dismissing the sheet, before the amount is
            // typed.
            shadowOf(postpaid.getMainLooper()).idle();
        }
        ((EditText) postpaid.findViewById(R.id.editText_datacard_recharge_amount)).setText(amount);
        postpaid.findViewById(R.id.button_pay_now_datacard).performClick();
        // Read right after the click: validation messages are set at once, while for a valid form
        // the text is whatever the view holds before the payment finishes.
        return text(postpaid, R.id.textview_message);
    }

    @Test
    public void postpaidChecksFormPicksOperatorAndPaysFromWallet() throws Exception {
        Postpaid postpaid = open(R.id.button_postpaid, Postpaid.class);
        // The checks run in order, so a five-digit number fails first even with no operator or
        // amount.
        assertEquals("Please enter valid number", pay(postpaid, "98123", null, ""));
        // A valid ten-digit number with no operator yet stops at the operator check.
        assertEquals("Please select operator", pay(postpaid, "9876543210", null, ""));
        // 5 is below the minimum once an operator is picked.
        assertEquals("Please enter amount greater than Rs. 10", pay(postpaid, "9876543210", "Jio Postpaid", "5"));
        // No operator is passed, but the one picked in the call before is still selected, so the
        // form reaches the amount check and rejects 9.5 as well.
        assertEquals("Please enter amount greater than Rs. 10", pay(postpaid, "9876543210", null, "9.5"));
        // Choosing an operator also dismisses the bottom sheet.
        assertFalse(BottomSheet3DialogFragment.dialogFragment.isAdded());
        assertEquals("Jio Postpaid", text(postpaid, R.id.textview_operator));

        // With a valid form the payment runs in the background; the screen then finishes itself
        // and opens Review_Activity.
        pay(postpaid, "9876543210", null, "349");
        waitFor(postpaid::isFinishing);
        Review_Activity review = next(postpaid, Review_Activity.class);
        JSONArray transactions = StubServer.data().getJSONArray("transactions");
        // The new transaction is taken as the last one the stub server stored.
        JSONObject paid = transactions.getJSONObject(transactions.length() - 1);
        assertEquals("success", text(review, R.id.textview_status));
        // The message shown is the stored txid with OPR in front.
        assertEquals("OPR" + paid.getString("txid"), text(review, R.id.textview_message));
        // The server stores the amount with two decimals, so 349 becomes 349.00.
        assertEquals("9876543210 Jio Postpaid 349.00 success", paid.getString("mobile") + " " + paid.getString("company")
                + " " + paid.getString("amount") + " " + paid.getString("status"));
        // 2500 at the start minus 349 leaves 2151.
        assertEquals(2151.0, StubServer.data().getJSONArray("accounts").getJSONObject(0).getDouble("balance"), 0.001);
    }

    @Test
    public void postpaidWithTooLittleBalanceFails() throws Exception {
        Postpaid postpaid = open(R.id.button_postpaid, Postpaid.class);
        // 3000 is more than the 2500 balance.
        pay(postpaid, "9876543210", "Airtel Postpaid", "3000");
        waitFor(postpaid::isFinishing);
        Review_Activity review = next(postpaid, Review_Activity.class);
        assertEquals("failure", text(review, R.id.textview_status));
        assertEquals("Insufficient wallet balance", text(review, R.id.textview_message));
        // A failed payment leaves the balance at 2500.
        assertEquals(2500.0, StubServer.data().getJSONArray("accounts").getJSONObject(0).getDouble("balance"), 0.001);
    }

    @Test
    public void postpaidWithServerUnreachableSaysToCheckReports() throws Exception {
        Postpaid postpaid = open(R.id.button_postpaid, Postpaid.class);
        // Port 0 asks for any free port; the socket closes when the try block ends, so connections
        // to that port are then refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Java reads http.proxyPort only together with http.proxyHost, so this breaks HTTP
            // requests only where a proxy host is already set.
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        pay(postpaid, "9876543210", "Jio Postpaid", "349");
        // The form's progress dialog hiding marks the end of the failed request.
        waitFor(() -> !postpaid.dialog.isShowing());
        assertEquals("No reply from server, please check Recharge Reports before paying again", text(postpaid, R.id.textview_message));
    }

    @Test
    public void rechargeReportsListDateRangeRefreshAndSearch() throws Exception {
        Recharge_reports reports = open(R.id.button_recharge_reports, Recharge_reports.class);
        // Without a date range the report holds two rows, the first being transaction 902.
        assertEquals("Txn no : 902", text(listed(reports, R.id.recyclerview_recharge_reports, 2), R.id.textview_txnno));

        pickDate(reports, R.id.rl_from, 2026, 11, 1);
        pickDate(reports, R.id.rl_to, 2026, 11, 10);
        // The date is shown without zero padding, as 2026-11-1.
        assertEquals("2026-11-1", text(reports, R.id.textview_fromdate));
        reports.findViewById(R.id.button_go).performClick();
        // The range November 1 to 10 leaves only transaction 901.
        assertEquals("Txn no : 901", text(listed(reports, R.id.recyclerview_recharge_reports, 1), R.id.textview_txnno));

        // Robolectric runs no view animations, so the pull's end (which calls the listener) is done here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(reports.findViewById(R.id.swiprefresh_recharge_reports))).onRefresh();
        // The refresh brings both rows back, so it does not keep the date range picked above.
        listed(reports, R.id.recyclerview_recharge_reports, 2);

        search(reports, "airtel");
        // The lowercase query matches only transaction 901.
        assertEquals("Txn no : 901", text(listed(reports, R.id.recyclerview_recharge_reports, 1), R.id.textview_txnno));
    }

    @Test
    public void rechargeReportsGoOfflineShowsMessage() {
        Recharge_reports reports = open(R.id.button_recharge_reports, Recharge_reports.class);
        // Waits for the first load so that it is over before the network is taken away.
        listed(reports, R.id.recyclerview_recharge_reports, 2);
        ConnectivityManager connectivity = (ConnectivityManager) reports.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen treats as offline; Go then shows the message at
        // once, without waiting for a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        reports.findViewById(R.id.button_go).performClick();
        assertEquals("No Internet Connection", text(reports, R.id.textview_message));
        assertEquals(View.VISIBLE, reports.findViewById(R.id.rl_message).getVisibility());
    }

    @Test
    public void reportByNumberLoadsTenDigitNumberOrSaysNoData() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_report_by_number).performClick();
        // Runs the work the click posted, so the report-by-number view, including edittext_number,
        // is in place before the lookup.
        shadowOf(main.getMainLooper()).idle();
        EditText number = main.findViewById(R.id.edittext_number);
        // The nine-digit entry comes first; only after the full ten digits is the list expected to
        // show its one row.
        number.setText("981234567");
        number.setText("9812345678");
        View row = listed(main, R.id.recyclerview_reportbyno, 1);
        assertEquals("Company : Airtel Postpaid", text(row, R.id.textview_company));

        // For a number with no reports the screen shows the message instead of rows once the reply
        // arrives.
        number.setText("9000000000");
        TextView message = main.findViewById(R.id.textview_message);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        // The f is lowercase here, while the wallet history screen shows No Data Found.
        assertEquals("No Data found", message.getText().toString());
    }

    @Test
    public void reportByNumberAnswerAfterScreenClosedIsDropped() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.button_report_by_number).performClick();
        shadowOf(controller.get().getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.edittext_number)).setText("9000000000");
        // The screen is torn down while the search for 9000000000 is still outstanding.
        controller.pause().stop().destroy();
        // Tasks run one after another: this one ends after the search's answer was handed back.
        boolean[] done = new boolean[1];
        // The test asserts nothing itself: it fails only if handing the search's answer to the
        // destroyed screen throws, or if done never turns true.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    @Test
    public void walletHistoryListDateRangeAndSearch() {
        Wallet_History wallet = open(R.id.button_wallet_history, Wallet_History.class);
        // Wallet history reuses the recharge reports list id; its one starting row is a credit
        // from a wallet load.
        View row = listed(wallet, R.id.recyclerview_recharge_reports, 1);
        assertEquals("Company : Wallet load", text(row, R.id.textview_company));
        assertEquals("credit", text(row, R.id.textview_status));

        search(wallet, "refund");
        // This query matches no row, so the list drops to zero; the next query brings the row
        // back.
        listed(wallet, R.id.recyclerview_recharge_reports, 0);
        search(wallet, "wallet");
        listed(wallet, R.id.recyclerview_recharge_reports, 1);

        pickDate(wallet, R.id.rl_from, 2026, 12, 2);
        // December 2 to 31 holds no entries.
        pickDate(wallet, R.id.rl_to, 2026, 12, 31);
        wallet.findViewById(R.id.button_go).performClick();
        TextView message = wallet.findViewById(R.id.textview_recharge_reports_message);
        // The empty answer comes back in the background, so the test waits for the message; here
        // it reads No Data Found, with a capital F.
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("No Data Found", message.getText().toString());
    }

    @Test
    public void receiptShowsTransferRowsAndExitsHome() throws Exception {
        // The header fields and a report array with one entry per transfer part; the parts, 5000
        // and 2000, add up to the 7000 total given.
        JSONObject transfer = new JSONObject().put("receipt_shopname", "Asha Kumari").put("receipt_totalamount", "7000")
                .put("receipt_date", "2026-12-05").put("receipt_benename", "Ravi").put("receipt_bankname", "SBI")
                .put("receipt_account", "12345678").put("receipt_ifsc", "SBIN0000001").put("receipt_mode", "IMPS")
                .put("report", new JSONArray()
                        .put(new JSONObject().put("receipt_id", "T1").put("receipt_bank_ref", "R1").put("receipt_amount", "5000").put("receipt_status", "success"))
                        .put(new JSONObject().put("receipt_id", "T2").put("receipt_bank_ref", "R2").put("receipt_amount", "2000").put("receipt_status", "pending")));
        // Receipt is built straight from an Intent rather than from MainActivity, and it reads the
        // transfer as a JSON string from the data extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Receipt.class)
                .putExtra("activity", "transaction").putExtra("data", transfer.toString());
        Receipt receipt = Robolectric.buildActivity(Receipt.class, intent).setup().get();
        assertEquals("Total 7000", text(receipt, R.id.textview_total_amount));
        assertEquals("IFSC : SBIN0000001", text(receipt, R.id.textView_ifsc));
        // Two report entries give two rows, and the first shows R1.
        assertEquals("R1", text(listed(receipt, R.id.recyclerview_receipt, 2), R.id.textview_receipt_bank_ref));

        // Exit leads back to MainActivity.
        receipt.findViewById(R.id.button_receipt_exit).performClick();
        next(receipt, MainActivity.class);
    }
}
