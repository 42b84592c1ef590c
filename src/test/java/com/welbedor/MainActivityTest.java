/*
 * Checks that each button on the main screen starts its own screen, by clicking it and following
 * the started intent with next(). The report-by-number button instead places a ReportByNo_Fragment
 * in the fragment container.
 */
package com.welbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welbedor.MGetwayDetail.AddMoneyPayuKun;
import com.welbedor.MemberList.Members;
import com.welbedor.Member_Reports.Mmbr_Reports;
import com.welbedor.Recharge_reports.Recharge_reports;
import com.welbedor.ReportsByNumber.ReportByNo_Fragment;
import com.welbedor.Search_item.Search;
import com.welbedor.Wallet_History.Wallet_History;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppHarness {

    @Test
    public void opensEveryScreenFromTheStart() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, R.id.button_aeps, AEPS.class);
        open(main, R.id.button_add_member, Add_Memeber.class);
        open(main, R.id.button_members, Members.class);
        open(main, R.id.button_member_reports, Mmbr_Reports.class);
        open(main, R.id.button_postpaid, Postpaid.class);
        open(main, R.id.button_recharge_reports, Recharge_reports.class);
        open(main, R.id.button_wallet_history, Wallet_History.class);
        open(main, R.id.button_add_money, AddMoneyPayuKun.class);
        // The search screen is started with an empty "activity" extra rather than none.
        assertEquals("", open(main, R.id.button_search, Search.class).getIntent().getStringExtra("activity"));

        main.findViewById(R.id.button_report_by_number).performClick();
        // The fragment transaction is not run at once, so the test waits for the looper to apply
        // it.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReportByNo_Fragment);
    }

    private static Activity open(MainActivity main, int button, Class<? extends Activity> screen) {
        main.findViewById(button).performClick();
        return next(main, screen);
    }
}
