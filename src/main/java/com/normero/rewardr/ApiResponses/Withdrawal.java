/*
 * Gson model for one withdrawal record, mapping snake_case keys onto boxed fields with matching
 * getters and setters.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Withdrawal {


    /**
     * amount carries no unit of its own; it pairs with the separate currency string.
     */
    @Expose
    @SerializedName("amount")
    public Double amount;
    @Expose
    @SerializedName("transfer_to")
    public String transferTo;
    /**
     * Any of these Integer or Double fields is null when its key is absent, so callers must check
     * before unboxing.
     */
    @Expose
    @SerializedName("user_id")
    public Integer userId;
    @Expose
    @SerializedName("currency")
    public String currency;
    /**
     * status is a numeric code and status_txt its text form; the two are stored independently and
     * nothing here keeps them in step.
     */
    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("status_txt")
    public String statusTxt;
    /**
     * Both timestamps stay raw strings.
     */
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("id")
    public Integer id;

    public Double getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public String getTransferTo() {
        return transferTo;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    /**
     * Setters only assign; amount is neither validated nor rounded.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    public void setTransferTo(String transferTo) {
        this.transferTo = transferTo;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
