/*
 * Holds one offer record from a JSON reply: user and offer ids, a value, a text, a status, a
 * target flag, timestamps as strings and free-form comments. Gson fills each field from its
 * snake_case key. Every field is boxed, a String or an Object, so absent keys leave null. This
 * type is separate from the SDK Offer model that the offer card view displays.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("user_id")
    @Expose
    public Integer userId;

    @SerializedName("offer_id")
    @Expose
    public Integer offerId;

    @SerializedName("value")
    @Expose
    public Double value;

    @SerializedName("text")
    @Expose
    public String text;

    @SerializedName("status")
    @Expose
    public Integer status;

    /**
     * This is read from "target_reached" as an Integer, so the value arrives as a number rather
     * than a boolean.
     */
    @SerializedName("target_reached")
    @Expose
    public Integer targetReached;

    /**
     * The timestamps stay raw strings; nothing here parses them into dates.
     */
    @SerializedName("created_at")
    @Expose
    public String createdAt;

    @SerializedName("updated_at")
    @Expose
    public String updatedAt;

    /**
     * The field is typed as Object, so Gson gives whatever shape the JSON holds: null, a String, a
     * Double for numbers, a list or a map.
     */
    @SerializedName("comments")
    @Expose
    public Object comments;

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

    public Integer getOfferId() {
        return offerId;
    }

    public void setOfferId(Integer offerId) {
        this.offerId = offerId;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTargetReached() {
        return targetReached;
    }

    public void setTargetReached(Integer targetReached) {
        this.targetReached = targetReached;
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

    public Object getComments() {
        return comments;
    }

    public void setComments(Object comments) {
        this.comments = comments;
    }

}
