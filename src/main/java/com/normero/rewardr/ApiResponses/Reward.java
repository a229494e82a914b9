package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * A single reward row. type and status are Integer codes with no mapping defined in this class.
 * statusTxt sits beside status with nothing keeping them in step. Every field is boxed or a String
 * and stays null until assigned.
 */
public class Reward {

    @a_2
    @c("id")
    public Integer id;

    @a_2
    @c("user_id")
    public Integer userId;

    @a_2
    @c("type")
    public Integer type;

    @a_2
    @c("status")
    public Integer status;

    @a_2
    @c("status_txt")
    public String statusTxt;

    @a_2
    @c("tel_country")
    public String telCountry;

    /**
     * rewards is an Integer count, unlike the Double amounts in Referral and ReferredUser.
     * Unboxing a null value throws NullPointerException, and summing many values as int overflows
     * past 2147483647.
     */
    @a_2
    @c("rewards")
    public Integer rewards;

    @a_2
    @c("event_id")
    public String eventId;

    @a_2
    @c("full_name")
    public String fullName;

    @a_2
    @c("app_id")
    public String appId;

    /**
     * dueDate, createdAt and updatedAt are raw strings. Nothing here parses them, handles time
     * zones or checks their format.
     */
    @a_2
    @c("due_date")
    public String dueDate;

    @a_2
    @c("comment")
    public String comment;

    @a_2
    @c("offer_title")
    public String offerTitle;

    @a_2
    @c("profile_pic")
    public String profilePic;

    @a_2
    @c("created_at")
    public String createdAt;

    @a_2
    @c("updated_at")
    public String updatedAt;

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
