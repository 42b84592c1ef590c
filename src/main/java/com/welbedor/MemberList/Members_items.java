/*
 * Holds one member's id, name, mobile number, email and balance as strings, set and read through
 * plain accessors. The fields are package-private, so classes in the same package can also reach
 * them directly.
 */
package com.welbedor.MemberList;

/** One member of the signed-in user, as the members list shows it. */
public class Members_items {

    String id, name, mobileno, email, user_balance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_balance() {
        return user_balance;
    }

    public void setUser_balance(String user_balance) {
        this.user_balance = user_balance;
    }
}
