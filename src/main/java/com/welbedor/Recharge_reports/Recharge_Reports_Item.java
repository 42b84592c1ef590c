/*
 * Plain data holder that adds transaction number and profit strings to the inherited report
 * fields, storing each value exactly as set without parsing it.
 */
package com.welbedor.Recharge_reports;

import com.welbedor.ReportsByNumber.ReportByNo_Item;

/** One recharge row of the recharge reports: a report row with its transaction number and profit. */
public class Recharge_Reports_Item extends ReportByNo_Item {

    String txnno, profit;

    public String getTxnno() {
        return txnno;
    }

    public void setTxnno(String txnno) {
        this.txnno = txnno;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
