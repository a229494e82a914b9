package com.normero.rewardr.ApiResponses;

import java.util.List;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * Both lists are null until assigned. Each getter returns the stored list itself, so changes made
 * through the returned list alter this object.
 */
public class PaymentHistory {

    @a_2
    @c("bank_or_paypal")
    public List<Withdrawal> bankOrPaypalHistories;

    @a_2
    @c("offers")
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
