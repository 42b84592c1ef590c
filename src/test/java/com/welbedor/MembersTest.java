/*
 * Tests adding members, listing and filtering them, transferring funds and the member reports, all
 * against the stub server's accounts. Accounts are numbered from 101 in the stub data's array: 101
 * is the signed-in user with 2500, and 102 is Ravi Traders with 300. Request results are read from
 * the extras the screens pass to Review_Activity.
 */
package com.welbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welbedor.MemberList.Members;
import com.welbedor.Member_Reports.Mmbr_Reports;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class MembersTest extends AppHarness {

    private static <T extends Activity> T open(int button, Class<T> type) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        return next(main, type);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The extras of the Review_Activity that activity started once its request came back. */
    private static Bundle review(Activity activity) {
        // peek leaves the intent in place for next() to consume.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, Review_Activity.class).getIntent().getExtras();
    }

    private static JSONObject account(String id) throws Exception {
        // Ids map to array positions from 101, so "101" is index 0 and "104" is index 3.
        return StubServer.data().getJSONArray("accounts").getJSONObject(Integer.parseInt(id) - 101);
    }

    private static RecyclerView listed(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // Waits until an adapter is set and holds exactly count rows, which also covers filtering
        // that runs after typing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void addMemberChecksEachFieldInOrderThenAddsUnderUser() throws Exception {
        Add_Memeber screen = open(R.id.button_add_member, Add_Memeber.class);
        // Fields, values and messages are parallel arrays; email, mobile and postal code appear
        // twice, first with an invalid value so the next click reaches the validity check.
        int[] fields = {R.id.edittext_name, R.id.spinner_role, R.id.edittext_email, R.id.edittext_email,
                R.id.edittext_mobile, R.id.edittext_mobile, R.id.edittext_password, R.id.edittext_postalcode,
                R.id.edittext_postalcode, R.id.edittext_address, R.id.edittext_shopname};
        String[] values = {"Kiran Stores", "Retailer", "kiran@", "kiran@mail.example", "98765", "9876500001",
                "kiran@9", "1100", "110001", "12 Market Road", "Kiran General Store"};
        String[] messages = {"Please enter member name", "Please Select Member Type", "Please enter email",
                "Please enter valid email", "Please enter mobile no", "Please enter valid mobileno",
                "Please enter a member Password", "Please enter postalcode", "Please enter valid postalcode",
                "Please enter full address", "Please enter Shop name"};
        for (int i = 0; i < fields.length; i++) {
            screen.findViewById(R.id.button_add).performClick();
            // Validation messages appear in the screen's own message view, not as toasts.
            assertEquals(messages[i], text(screen.getWindow().getDecorView(), R.id.textview_message));
            if (fields[i] == R.id.spinner_role) {
                Spinner role = screen.findViewById(R.id.spinner_role);
                // Position 0 is the "Select Member" placeholder, so the first real role is at 1.
                assertEquals("Select Member", role.getSelectedItem());
                role.setSelection(1);
            } else {
                type(screen, fields[i], values[i]);
            }
        }
        screen.findViewById(R.id.button_add).performClick();
        assertEquals("success", review(screen).getString("status"));
        // The new member becomes the fourth account, id 104.
        JSONObject added = account("104");
        assertEquals("9876500001", added.getString("username"));
        // The new member is added under the signed-in user 101.
        assertEquals("101", added.getString("parent_id"));
        assertEquals("Kiran General Store", added.getString("shop"));
        assertEquals("12 Market Road", added.getString("address"));
    }

    @Test
    public void addMemberWithTakenMobileShowsServerFailure() {
        Add_Memeber screen = open(R.id.button_add_member, Add_Memeber.class);
        ((Spinner) screen.findViewById(R.id.spinner_role)).setSelection(1);
        int[] fields = {R.id.edittext_name, R.id.edittext_email, R.id.edittext_mobile, R.id.edittext_password,
                R.id.edittext_postalcode, R.id.edittext_address, R.id.edittext_shopname};
        // 9800000002 already belongs to Ravi Traders, account 102.
        String[] values = {"Ravi Again", "ravi2@mail.example", "9800000002", "pass@1", "110002", "Lane 4", "Ravi Two"};
        for (int i = 0; i < fields.length; i++) {
            type(screen, fields[i], values[i]);
        }
        screen.findViewById(R.id.button_add).performClick();
        Bundle reply = review(screen);
        assertEquals("failure", reply.getString("status"));
        assertEquals("Mobile number 9800000002 is already registered", reply.getString("message"));
    }

    @Test
    public void membersListFiltersAsYouType() {
        Members screen = open(R.id.button_members, Members.class);
        // Two members are listed, with Ravi Traders first.
        RecyclerView list = listed(screen, R.id.recyclerview_retailer, 2);
        assertEquals("Name : Ravi Traders", text(list.getChildAt(0), R.id.textView_member_name));
        assertEquals("Balance : 300.00", text(list.getChildAt(0), R.id.textView_user_balance));
        // Lower-case "meena" still matches "Meena Store", and "102" below matches by id.
        type(screen, R.id.edittext_search, "meena");
        assertEquals("Name : Meena Store", text(listed(screen, R.id.recyclerview_retailer, 1).getChildAt(0), R.id.textView_member_name));
        type(screen, R.id.edittext_search, "102");
        assertEquals("id : 102", text(listed(screen, R.id.recyclerview_retailer, 1).getChildAt(0), R.id.textView_member_id));
    }

    /** Opens the fund transfer dialog on the first member listed (102, Ravi Traders). */
    private static View transferDialog(Members screen) {
        listed(screen, R.id.recyclerview_retailer, 2).getChildAt(0).findViewById(R.id.button_fund_transfer).performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("Fund Transfer to Ravi Traders (9800000002)", text(dialog, R.id.textview_title));
        return dialog;
    }

    @Test
    public void fundTransferMovesAmountToMember() throws Exception {
        Members screen = open(R.id.button_members, Members.class);
        View dialog = transferDialog(screen);
        dialog.findViewById(R.id.button_transfer).performClick();
        // An empty amount is caught on the screen and no request is sent.
        assertEquals("Please enter fund amount", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edittext_amount)).setText("200");
        dialog.findViewById(R.id.button_transfer).performClick();
        assertEquals("success", review(screen).getString("status"));
        // 2500 - 200 = 2300 for the user and 300 + 200 = 500 for the member.
        assertEquals(2300.0, account("101").getDouble("balance"), 0.001);
        assertEquals(500.0, account("102").getDouble("balance"), 0.001);
    }

    @Test
    public void fundTransferOverBalanceFails() throws Exception {
        Members screen = open(R.id.button_members, Members.class);
        View dialog = transferDialog(screen);
        ((EditText) dialog.findViewById(R.id.edittext_amount)).setText("2600");
        dialog.findViewById(R.id.button_transfer).performClick();
        Bundle reply = review(screen);
        assertEquals("failure", reply.getString("status"));
        assertEquals("Insufficient balance", reply.getString("message"));
        assertEquals(2500.0, account("101").getDouble("balance"), 0.001);
    }

    @Test
    public void memberReportsListMembersTransactionsWithStatusColours() throws Exception {
        Mmbr_Reports screen = open(R.id.button_member_reports, Mmbr_Reports.class);
        RecyclerView list = listed(screen, R.id.recyclerview_member_reports, 2);
        View ravi = list.getChildAt(0);
        View meena = list.getChildAt(1);
        assertEquals("Ravi Traders", text(ravi, R.id.textview_name));
        assertEquals("Txn no : 904", text(ravi, R.id.textview_txnno));
        // The two rows get different status colours.
        assertEquals(Color.parseColor("#008000"), ((TextView) ravi.findViewById(R.id.textview_status)).getCurrentTextColor());
        assertEquals("Meena Store", text(meena, R.id.textview_name));
        assertEquals(Color.parseColor("#FFD92E1B"), ((TextView) meena.findViewById(R.id.textview_status)).getCurrentTextColor());
        // The home button finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
