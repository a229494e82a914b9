/*
 * Describes one referral record as the server sends it, nested in ReferralLinkResponse under
 * "referral". Gson maps each snake_case key to a camelCase field through @SerializedName. Each
 * getter and setter reads or writes that field directly, with no checks or conversion. Every field
 * is a boxed type or a String, so any key the server leaves out stays null.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Referral {

    @Expose
    @SerializedName("code")
    public String code;

    /**
     * Timestamps and dates arrive as plain strings and nothing here parses them, so code that
     * compares or formats them must parse them itself and handle null.
     */
    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("end_date")
    public String endDate;

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("link")
    public String link;

    /**
     * Integer count. Unboxing a missing value, such as numUsed + 1 when the key was absent, throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("num_used")
    public Integer numUsed;

    @Expose
    @SerializedName("start_date")
    public String startDate;

    /**
     * Opaque Integer: no constants or checks in this class give its values meaning, and it is
     * passed through as received.
     */
    @Expose
    @SerializedName("status")
    public Integer status;

    @Expose
    @SerializedName("terms")
    public String terms;

    @Expose
    @SerializedName("total")
    public Integer total;

    /**
     * Amounts use Double, so a JSON 2.5 decodes exactly, but a value like 0.1 is stored as the
     * nearest binary double and repeated sums can drift slightly.
     */
    @Expose
    @SerializedName("total_earnings")
    public Double totalEarnings;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    @Expose
    @SerializedName("user_id")
    public Integer userId;

    /**
     * Kept as a String rather than a number or a date, so whatever text the server sends is stored
     * verbatim.
     */
    @Expose
    @SerializedName("validity")
    public String validity;

    @Expose
    @SerializedName("value")
    public Double value;

    public String getCode() {
        return code;
    }

    /**
     * Setters accept null and overwrite the field without validation.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getNumUsed() {
        return numUsed;
    }

    public void setNumUsed(Integer numUsed) {
        this.numUsed = numUsed;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTerms() {
        return terms;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Double getTotalEarnings() {
        return totalEarnings;
    }

    public void setTotalEarnings(Double totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
