/*
 * Groups two lists from one reply, a list of Withdrawal entries and a list of Offer entries, each
 * decoded by Gson element by element using the element class's own key mappings.
 */
package com.normero.rewardr.ApiResponses;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentHistory {

    /**
     * Either list is null when its key is missing and empty when the server sends an empty array,
     * so callers need a null check before iterating.
     */
    @Expose
    @SerializedName("bank_or_paypal")
    public List<Withdrawal> bankOrPaypalHistories;

    @Expose
    @SerializedName("offers")
    public List<Offer> offersList;

    public List<Withdrawal> getBankOrPaypalHistories() {
        return bankOrPaypalHistories;
    }

    public void setBankOrPaypalHistories(List<Withdrawal> bankOrPaypalHistories) {
        this.bankOrPaypalHistories = bankOrPaypalHistories;
    }

    public List<Offer> getOffersList() {
        return offersList;
    }

    public void setOffersList(List<Offer> offersList) {
        this.offersList = offersList;
    }
}
