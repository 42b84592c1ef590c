/*
 * Robolectric tests that drive the AEPS screens from the main screen through the hub and
 * AEPS_Service against the stub server, returning a fake fingerprint capture in place of the RD
 * service. Each test opens a screen with open(), fills and submits its form with submit(), waits
 * for the background request with waitFor() and then checks dialogs, toasts, the stub server's
 * stored customer balance and the Settings fields. AppHarness signs in account 9800000001 with
 * fresh data before each test, and the customer account starts at 5000.
 */
package com.rentetix.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.HttpRequestTask;
import app.auth.Settings;

import com.rentetix.aeps.PaytmAEPS.BalaneEnquiry;
import com.rentetix.aeps.PaytmAEPS.MiniStatement;
import com.rentetix.aeps.PaytmAEPS.MiniStatementLIst;
import com.rentetix.aeps.PaytmAEPS.Withdrawal;
import com.welbedor.AEPS;
import com.welbedor.AppHarness;
import com.welbedor.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Login;
import stubs.StubServer;

public class AepsTest extends AppHarness {

    /**
     * Capture data with error code 0 and a data element, which the screens accept as a successful
     * fingerprint capture.
     */
    private static final String PID = "<PidData><Resp errCode=\"0\"/><Data type=\"X\">finger</Data></PidData>";

    /**
     * Starts the main screen, taps its AEPS button and follows the started intent, so the hub is
     * always reached the way a user reaches it.
     */
    private static AEPS hub() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.button_aeps).performClick();
        return next(main, AEPS.class);
    }

    /** Taps the hub's tile and follows AEPS_Service to the screen it opens. */
    private static <T extends Activity> T open(int tile, Class<T> type) {
        AEPS aeps = hub();
        aeps.findViewById(tile).performClick();
        // Two hops: the hub tile starts AEPS_Service, and that screen then starts the requested
        // one.
        return next(next(aeps, AEPS_Service.class), type);
    }

    /** Fills the form, submits it and hands back the RD service's capture with the given PID data. */
    private static void submit(Activity form, String amount, String pid) {
        ((EditText) form.findViewById(R.id.edittext_mobile)).setText("9811111111");
        ((EditText) form.findViewById(R.id.edittext_aadhaar)).setText("123412341234");
        ((Spinner) form.findViewById(R.id.spinner_bank)).setSelection(1);
        ((EditText) form.findViewById(R.id.edittext_amount)).setText(amount);
        // Submitting a valid form must start the RD service capture rather than send a request
        // straight away.
        form.findViewById(R.id.button_submit).performClick();
        Intent capture = shadowOf(form).getNextStartedActivity();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.getAction());
        assertTrue(capture.getStringExtra("PID_OPTIONS").contains("<PidOptions"));
        // Delivers the capture result as if the RD service had answered; a null pid sends an
        // intent with no PID_DATA extra at all.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, pid == null ? new Intent() : new Intent().putExtra("PID_DATA", pid));
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static double customerBalance() throws Exception {
        // Reads the first customer account under "aeps" in the stub data, which reflects debits
        // the server has applied.
        return StubServer.data().getJSONObject("aeps").getJSONArray("accounts").getJSONObject(0).getDouble("balance");
    }

    @Test
    public void hubTilesOpenTheirScreens() throws Exception {
        // Tiles, screen classes and titles are parallel arrays; Aadhaar Pay opens the Withdrawal
        // screen under its own title.
        int[] tiles = {R.id.ll_withdrwal, R.id.ll_enquiry, R.id.ll_mini, R.id.ll_aadhaar};
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity>[] screens = new Class[] {Withdrawal.class, BalaneEnquiry.class, MiniStatement.class, Withdrawal.class};
        String[] titles = {"Cash Withdrawal", "Balance Enquiry", "Mini Statement", "Aadhaar Pay"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(titles[i], open(tiles[i], screens[i]).getSupportActionBar().getTitle().toString());
        }
        // The hub stores the signed-in outlet id and mobile number in Settings during the taps
        // above.
        assertEquals("OUT101", Settings.outletId);
        assertEquals(USER, Settings.mobileNumber);

        // Account 9800000002 has no outlet id, so tapping a tile only shows the toast and starts
        // no screen.
        Login.signIn(RuntimeEnvironment.getApplication(), "9800000002");
        AEPS aeps = hub();
        aeps.findViewById(R.id.ll_enquiry).performClick();
        assertEquals("Merchant outlet id not found, please contact to admin for same", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(aeps).getNextStartedActivity());
    }

    @Test
    public void balanceEnquiryShowsBalance() {
        BalaneEnquiry enquiry = open(R.id.ll_enquiry, BalaneEnquiry.class);
        // Balance enquiry takes no amount, so an empty one is entered.
        submit(enquiry, "", PID);
        waitFor(() -> enquiry.balanceDialog != null && enquiry.balanceDialog.isShowing());
        assertEquals("Rs. 5000.00", text(enquiry.balanceDialog, R.id.textview_available_balance));
        assertEquals("State Bank of India", text(enquiry.balanceDialog, R.id.textview_bank));
        assertEquals("XXXX-XXXX-1234", text(enquiry.balanceDialog, R.id.textview_aadhaar_number));
        // The progress dialog must be closed once the balance dialog is up.
        assertFalse(enquiry.progressDialog.isShowing());
        enquiry.balanceDialog.findViewById(R.id.button_close).performClick();
        assertFalse(enquiry.balanceDialog.isShowing());
    }

    @Test
    public void withdrawalDebitsAccountAndSharesReceipt() throws Exception {
        Withdrawal withdrawal = open(R.id.ll_withdrwal, Withdrawal.class);
        // 5000 - 1500 leaves 3500, which both the dialog and the server's stored balance must
        // show.
        submit(withdrawal, "1500", PID);
        waitFor(() -> withdrawal.withdrawalDialog != null && withdrawal.withdrawalDialog.isShowing());
        assertEquals("AEPS cash withdrawal of Rs. 1500.00 successful", text(withdrawal.withdrawalDialog, R.id.textview_message));
        assertEquals("Rs. 3500.00", text(withdrawal.withdrawalDialog, R.id.textview_available_balance));
        assertEquals(3500.0, customerBalance(), 0.001);

        // With write permission granted, sharing writes a receipt file, opens a chooser and
        // finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        withdrawal.withdrawalDialog.findViewById(R.id.button_share).performClick();
        assertTrue(withdrawal.receiptFile.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(withdrawal).getNextStartedActivity().getAction());
        assertTrue(withdrawal.isFinishing());
    }

    @Test
    public void withdrawalOverBalanceShowsServersMessage() throws Exception {
        Withdrawal withdrawal = open(R.id.ll_withdrwal, Withdrawal.class);
        // 9000 exceeds the 5000 balance, so the server refuses and the balance stays unchanged.
        submit(withdrawal, "9000", PID);
        // Waits until the latest alert dialog has its OK button, meaning the message dialog is
        // fully set up.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button_ok) != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Insufficient balance in customer account", text(alert, R.id.textview_message));
        assertEquals(5000.0, customerBalance(), 0.001);
        alert.findViewById(R.id.button_ok).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void miniStatementListsEntries() {
        MiniStatement statement = open(R.id.ll_mini, MiniStatement.class);
        submit(statement, "", PID);
        // peek leaves the started intent in place, so next() can still consume it.
        waitFor(() -> shadowOf(statement).peekNextStartedActivity() != null);
        MiniStatementLIst list = next(statement, MiniStatementLIst.class);
        assertEquals("XXXX-XXXX-1234", list.aadhaarText.getText().toString());
        assertEquals("9811111111", list.customerMobText.getText().toString());
        assertEquals("Rs.5000.00", list.balanceText.getText().toString());
        // The stub statement has six entries, and the fifth is the electricity bill payment.
        assertEquals(6, list.statementItems.size());
        assertTrue(list.statementItems.get(4).text.contains("Electricity bill"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        list.shareButton.performClick();
        assertTrue(list.receiptFile.length() > 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());
    }

    @Test
    public void statementScreenShowsMessageForBadOrEmptyReplyAndUnsavedReceipt() throws Exception {
        // An unparsable reply gives the generic message, and status "1" shows the server's
        // message; in both cases the details layout is hidden.
        String[][] replies = {{"not json", "Something went wrong please try again later"},
                {"{\"status\":\"1\",\"message\":\"Transaction failed\",\"mini_statement\":[]}", "Transaction failed"}};
        for (String[] reply : replies) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniStatementLIst.class).putExtra("data", reply[0]);
            MiniStatementLIst list = Robolectric.buildActivity(MiniStatementLIst.class, intent).setup().get();
            assertEquals(reply[1], list.messageText.getText().toString());
            assertEquals(View.GONE, list.detailLayout.getVisibility());
        }

        // A successful reply with one entry, so the screen shows details and the share button can
        // be used.
        String ok = "{\"status\":\"0\",\"message\":\"ok\",\"mini_statement\":[\"Rs. 10.00\"]}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiniStatementLIst.class)
                .putExtra("data", ok).putExtra("number", "9811111111").putExtra("aadhaar", "123412341234");
        MiniStatementLIst list = Robolectric.buildActivity(MiniStatementLIst.class, intent).setup().get();
        // A file where the receipt folder belongs: the folder can't be made, so no receipt is written.
        new File(Environment.getExternalStorageDirectory(), list.getString(R.string.app_name) + "_receipt").createNewFile();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        list.shareButton.performClick();
        // When the folder cannot be made the screen reports the failure and starts no chooser.
        assertEquals("Receipt could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void requestAnsweredWithoutBodyGivesStatusMessage() {
        // A one-element array, because the anonymous class and the lambda can only capture
        // effectively final locals.
        String[] answer = new String[1];
        // Requests a path the stub server does not serve.
        new HttpRequestTask(hub(), new Uri.Builder(), "http://aeps.example/api/aeps/unknown", false, "GET") {
            @Override
            protected void onPostExecute(Object result) {
                answer[0] = (String) result;
            }
        }.execute();
        waitFor(() -> answer[0] != null);
        // With no body in the answer, the task's result is the HTTP status text.
        assertEquals("Not Found", answer[0]);
    }

    @Test
    public void missingFieldsShowTheirMessages() {
        Withdrawal withdrawal = open(R.id.ll_withdrwal, Withdrawal.class);
        // Each submit shows the message of the first failing check, then that field is filled so
        // the next submit reaches the next check.
        String[] messages = {"Please enter valid customer mobile number", "Please enter valid aadhaar number",
                "Please select bank", "Please enter amount"};
        for (String message : messages) {
            withdrawal.findViewById(R.id.button_submit).performClick();
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            // The bank is also set again after the amount message, which is harmless; the amount
            // is never filled, so the last submit still fails.
            if (message.contains("mobile")) {
                ((EditText) withdrawal.findViewById(R.id.edittext_mobile)).setText("9811111111");
            } else if (message.contains("aadhaar")) {
                ((EditText) withdrawal.findViewById(R.id.edittext_aadhaar)).setText("123412341234");
            } else {
                ((Spinner) withdrawal.findViewById(R.id.spinner_bank)).setSelection(1);
            }
        }
        // No capture may start while any field is missing.
        assertNull(shadowOf(withdrawal).getNextStartedActivity());
    }

    @Test
    public void requestWithoutPidDataIsRefused() {
        MiniStatement statement = open(R.id.ll_mini, MiniStatement.class);
        // A result without PID_DATA is refused with a message dialog and never reaches the
        // server's result screen.
        submit(statement, "", null);
        waitFor(() -> statement.resultDialog != null && statement.resultDialog.isShowing());
        assertEquals("Fingerprint data not received, please capture again", text(statement.resultDialog, R.id.textview_message));
        statement.resultDialog.findViewById(R.id.button_ok).performClick();
        assertFalse(statement.resultDialog.isShowing());
        assertNull(shadowOf(statement).getNextStartedActivity());
    }
}
