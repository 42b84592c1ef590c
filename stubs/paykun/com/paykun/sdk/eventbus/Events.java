/* Stand-in for the Paykun payment gateway SDK: the payment result event. */
package com.paykun.sdk.eventbus;

public final class Events {

    public static class PaymentMessage {
        private final String results;
        private final String transactionId;
        private final Transaction transactionDetail;

        public PaymentMessage(String results, String transactionId, String orderId) {
            this.results = results;
            this.transactionId = transactionId;
            this.transactionDetail = new Transaction();
            this.transactionDetail.order.orderId = orderId;
        }

        public String getResults() {
            return results;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public Transaction getTransactionDetail() {
            return transactionDetail;
        }
    }

    public static class Transaction {
        public final Order order = new Order();
    }

    public static class Order {
        public String orderId;
    }
}
