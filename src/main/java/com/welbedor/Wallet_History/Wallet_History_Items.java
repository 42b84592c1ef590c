/*
 * Adds name and remark strings to the inherited report fields; name is its own field, separate
 * from everything in the parent, and both are stored exactly as set.
 */
package com.welbedor.Wallet_History;

import com.welbedor.ReportsByNumber.ReportByNo_Item;

/** One wallet entry of the wallet history: a report row with its id (as name) and remark. */
public class Wallet_History_Items extends ReportByNo_Item {

    String name, remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
