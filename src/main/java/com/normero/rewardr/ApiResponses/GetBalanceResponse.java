/*
 * Wraps a balance reply; with no annotations, Gson maps the keys "inr", "status" and "balance" by
 * field name, and absent numbers stay 0.
 */
package com.normero.rewardr.ApiResponses;

public class GetBalanceResponse {

    public float getInr() {
        return inr;
    }

    public void setInr(float inr) {
        this.inr = inr;
    }

    public float inr;
    public int status;
    public GetBalanceResponseItem balance;

    public GetBalanceResponseItem getBalanceDetails() {
        return balance;
    }

    public int getStatus() {
        return status;
    }
}
