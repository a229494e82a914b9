/*
 * Holds a transaction-history reply: a status code and one nested Transactions object read from
 * the key "transactions".
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTransactionHistoryResponse {

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * This is a single object, not a list, and it is null when the key is absent.
     */
    @Expose
    @SerializedName("transactions")
    public Transactions transactions;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Transactions getTransactions() {
        return transactions;
    }

    public void setTransactions(Transactions transactions) {
        this.transactions = transactions;
    }
}
