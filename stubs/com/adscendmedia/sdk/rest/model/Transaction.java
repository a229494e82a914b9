// Stand-in for the closed Adscend Media SDK: a completed-offer transaction, read from JSON with Gson.
package com.adscendmedia.sdk.rest.model;

public class Transaction {
    public int notification;
    public String transactionId;
    public String currencyAdjustment;
    public String offerName;

    public String getCurrencyAdjustment() {
        return currencyAdjustment;
    }

    public String getOfferName() {
        return offerName;
    }
}
