/*
 * Holds a JSON reply for a second payout account type: wallet balance, account id, account type,
 * two minimum amounts, a conversion rate, and a limit flag with its message, all filled by Gson
 * from the @SerializedName keys.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPaytmResponse {

    @Expose
    @SerializedName("status")
    public Integer status;
    /**
     * walletBalance is a primitive float, so it reads 0 when the key is absent, while the Double
     * fields below stay null.
     */
    @Expose
    @SerializedName("wallet_balance")
    public float walletBalance;
    @Expose
    @SerializedName("paytm_id")
    public String paytmId;

    @SerializedName("message")
    @Expose
    public String message;


    @Expose
    @SerializedName("account_type")
    public int accountType;


    /**
     * This is a primitive boolean, false when "is_limit" is absent; its accessors are isLimit()
     * and setLimit(), and the setter name drops the "is" prefix.
     */
    @Expose
    @SerializedName("is_limit")
    public boolean isLimit;

    @Expose
    @SerializedName("limit_msg")
    public String limitMsg;

    @Expose
    @SerializedName("min_amt")
    public Double minAmt;

    /**
     * This separate minimum is read from "min_upi_amt" and kept apart from minAmt, so the two can
     * differ in one reply.
     */
    @Expose
    @SerializedName("min_upi_amt")
    public Double minUpiAmt;

    /**
     * This field is boxed like the minimums, so an absent key leaves it null, and callers must
     * check for null before unboxing it.
     */
    @Expose
    @SerializedName("conversion_rate")
    public Double conversionRate;

    public Double getConversionRate() {
        return conversionRate;
    }

    public void setConversionRate(Double conversionRate) {
        this.conversionRate = conversionRate;
    }

    public boolean isLimit() {
        return isLimit;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }


    public Double getMinUpiAmt() {
        return minUpiAmt;
    }

    public void setMinUpiAmt(Double minUpiAmt) {
        this.minUpiAmt = minUpiAmt;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public Double getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(Double minAmt) {
        this.minAmt = minAmt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public float getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(float walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getPaytmId() {
        return paytmId;
    }

    public void setPaytmId(String paytmId) {
        this.paytmId = paytmId;
    }
    public String getLimitMsg() {
        return limitMsg;
    }

    public void setLimitMsg(String limitMsg) {
        this.limitMsg = limitMsg;
    }
}
