/*
 * Represents one reward entry and is the element type of the rewards lists in
 * RewardsActivityResponse, RewardsHistoryResponse and Transactions. Gson fills each field from its
 * @SerializedName key and would write the same keys when serializing, so editing a key string
 * changes the wire format in both directions. Every field is boxed or a String, so missing keys
 * remain null, and the accessors pass values through unchanged.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reward {

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("user_id")
    public Integer userId;

    /**
     * type and status are opaque Integers with no constants here giving them meaning, and the
     * status text comes separately in statusTxt.
     */
    @Expose
    @SerializedName("type")
    public Integer type;

    @Expose
    @SerializedName("status")
    public Integer status;

    @Expose
    @SerializedName("status_txt")
    public String statusTxt;

    @Expose
    @SerializedName("tel_country")
    public String telCountry;

    /**
     * Integer field, so a fractional JSON value such as 1.5 makes Gson throw JsonSyntaxException
     * instead of rounding.
     */
    @Expose
    @SerializedName("rewards")
    public Integer rewards;

    /**
     * Kept as a String even when the value looks numeric, so leading zeros and non-digit
     * characters survive decoding.
     */
    @Expose
    @SerializedName("event_id")
    public String eventId;

    @Expose
    @SerializedName("full_name")
    public String fullName;

    @Expose
    @SerializedName("app_id")
    public String appId;

    /**
     * dueDate, createdAt and updatedAt are unparsed strings. String order matches time order only
     * for fixed-width formats, so sorting by them may need parsing.
     */
    @Expose
    @SerializedName("due_date")
    public String dueDate;

    @Expose
    @SerializedName("comment")
    public String comment;

    @Expose
    @SerializedName("offer_title")
    public String offerTitle;

    @Expose
    @SerializedName("profile_pic")
    public String profilePic;

    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Getters return the boxed value, so assigning getId() to an int throws NullPointerException
     * when the key was absent.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStatusTxt() {
        return statusTxt;
    }

    public void setStatusTxt(String statusTxt) {
        this.statusTxt = statusTxt;
    }

    public String getTelCountry() {
        return telCountry;
    }

    public void setTelCountry(String telCountry) {
        this.telCountry = telCountry;
    }

    public Integer getRewards() {
        return rewards;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
