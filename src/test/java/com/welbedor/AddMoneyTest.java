/*
 * Tests the add-money screen against the stub server and the PaykunApiCall.pay switch, which
 * decides whether the gateway reports the payment as paid. The @After method clears sticky events
 * on the Paykun event bus and resets the switch, so no payment result leaks into the next test.
 * The signed-in wallet starts at 2500.
 */
package com.welbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.paykun.sdk.PaykunApiCall;
import com.paykun.sdk.eventbus.GlobalBus;
import com.welbedor.MGetwayDetail.AddMoneyPayuKun;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class AddMoneyTest extends AppHarness {

    @After
    public void resetGateway() {
        // Sticky events would otherwise be delivered again to the next screen that subscribes.
        GlobalBus.getBus().removeAllStickyEvents();
        PaykunApiCall.pay = false;
    }

    private AddMoneyPayuKun open(MainActivity main) {
        main.findViewById(R.id.button_add_money).performClick();
        return next(main, AddMoneyPayuKun.class);
    }

    private static void payNow(AddMoneyPayuKun screen, String amount) {
        ((EditText) screen.findViewById(R.id.edittext_amount)).setText(amount);
        screen.findViewById(R.id.button_paynow).performClick();
    }

    private static Dialog resultDialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static double balance() throws JSONException {
        // The first account is the signed-in user's wallet.
        return StubServer.data().getJSONArray("accounts").getJSONObject(0).getDouble("balance");
    }

    @Test
    public void checksAmount() {
        AddMoneyPayuKun screen = open(Robolectric.setupActivity(MainActivity.class));
        // Each case gets its own message: an empty amount, amounts below 10 including 9.5, and
        // text such as "10.5.0" that is not a number.
        payNow(screen, "");
        assertEquals("Please enter load amount", ShadowToast.getTextOfLatestToast());
        payNow(screen, "5");
        assertEquals("Amount should not be less than Rs 10", ShadowToast.getTextOfLatestToast());
        payNow(screen, "9.5");
        assertEquals("Amount should not be less than Rs 10", ShadowToast.getTextOfLatestToast());
        payNow(screen, "10.5.0");
        assertEquals("Please enter valid amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unpaidGatewayFails() throws Exception {
        payNow(open(Robolectric.setupActivity(MainActivity.class)), "100");
        // Without a paid result the screen only shows the failure toast, and the wallet stays at
        // 2500.
        waitFor(() -> "Your Transaction is failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2500.0, balance(), 0.001);
    }

    @Test
    public void paidGatewayCreditsWalletOnce() throws Exception {
        PaykunApiCall.pay = true;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AddMoneyPayuKun screen = open(main);
        payNow(screen, "250");
        // 2500 + 250 gives the 2750 shown in the dialog and stored by the server.
        Dialog dialog = resultDialog();
        assertEquals("Amount Rs. 250", text(dialog, R.id.textview_amount));
        assertEquals("Rs. 250.00 added to your wallet, balance Rs. 2750.00",
                text(dialog, R.id.textview_transaction_message));
        assertEquals(2750.0, balance(), 0.001);
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(screen.isFinishing());

        // Reopened, the screen gets no old payment to check again.
        open(main);
        // No new dialog appears and the balance stays at 2750, so the finished payment is not
        // credited twice.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(2750.0, balance(), 0.001);
    }
}
