/*
 * Holds a JSON reply for a payout account: its id, the reward balance, amount limits and a
 * message, each mapped by Gson from the key in @SerializedName.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPaypalResponse {

    @Expose
    @SerializedName("status")
    public Integer status;
    /**
     * rewards is an Integer here, while the balance record carries rewards as an int, so this one
     * can be null.
     */
    @Expose
    @SerializedName("rewards")
    public Integer rewards;

    @SerializedName("paypal_id")
    @Expose
    public String paypalId;

    @SerializedName("message")
    @Expose
    public String message;

    /**
     * This field is a primitive, so a reply without "account_type" gives 0.
     */
    @SerializedName("account_type")
    @Expose
    public int accountType;

    /**
     * minAmt and maxLimit are boxed Doubles and stay null when their keys are missing, so callers
     * must check them before unboxing or comparing.
     */
    @Expose
    @SerializedName("min_amt")
    public Double minAmt;


    @Expose
    @SerializedName("limit_msg")
    public String limitMsg;

    @Expose
    @SerializedName("max_limit")
    public Double maxLimit;

    /**
     * This field is also primitive, so an absent "is_limit" reads as false.
     */
    @Expose
    @SerializedName("is_limit")
    public boolean isLimit;


    public String getLimitMsg() {
        return limitMsg;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }



    public String getPaypalId() {
        return paypalId;
    }

    public void setPaypalId(String paypalId) {
        this.paypalId = paypalId;
    }

    public Double getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(Double minAmt) {
        this.minAmt = minAmt;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRewards() {
        return rewards;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Double getMaxLimit() {
        return maxLimit;
    }

}
