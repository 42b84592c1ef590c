/*
 * Mutable bean of six string fields with a getter and setter each, so amounts and balances stay as
 * text and are never parsed or checked here. The fields are package-private, so subclasses in
 * other packages can reach them only through the accessors.
 */
package com.welbedor.ReportsByNumber;

/** One recharge row of the report by number; the other report rows extend it. */
public class ReportByNo_Item {

    String number, company, date, amount, balance, status;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
