/* Stand-in for the Paykun payment gateway SDK: the result names it posts in Events.PaymentMessage. */
package com.paykun.sdk.helper;

public final class PaykunHelper {
    public static final String MESSAGE_SUCCESS = "Success";
    public static final String MESSAGE_FAILED = "Failed";
    public static final String MESSAGE_SERVER_ISSUE = "Server issue, please try again later";
    public static final String MESSAGE_ACCESS_TOKEN_MISSING = "Access token missing";
    public static final String MESSAGE_MERCHANT_ID_MISSING = "Merchant id missing";
    public static final String MESSAGE_INVALID_REQUEST = "Invalid request";
    public static final String MESSAGE_NETWORK_NOT_AVAILABLE = "Network not available";
}
