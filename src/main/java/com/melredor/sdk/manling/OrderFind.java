/*
 * Mutable record for one entry of MLSDK.orderFindList, changed by the order poller.
 */
package com.melredor.sdk.manling;

/**
 * An order awaiting confirmation: the passes made for it and whether it is settled.
 */
public class OrderFind {
    private final String orderId;
    /**
     * Passes made so far; PayTest shows an unconfirmed order removed when this reaches 25.
     */
    private int count;
    /**
     * False until the order is settled.
     */
    private boolean payState;

    public OrderFind(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getPayState() {
        return payState;
    }

    public void setPayState(boolean payState) {
        this.payState = payState;
    }
}
