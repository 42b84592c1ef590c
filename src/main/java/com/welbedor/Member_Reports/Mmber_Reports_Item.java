/*
 * Adds the transaction number and member name to the fields inherited from ReportByNo_Item;
 * Mmbr_Reports fills txnno from the "txid" key.
 */
package com.welbedor.Member_Reports;

import com.welbedor.ReportsByNumber.ReportByNo_Item;

/** One row of the member reports: a report row with its transaction number and the member's name. */
public class Mmber_Reports_Item extends ReportByNo_Item {

    String txnno, name;

    public String getTxnno() {
        return txnno;
    }

    public void setTxnno(String txnno) {
        this.txnno = txnno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
