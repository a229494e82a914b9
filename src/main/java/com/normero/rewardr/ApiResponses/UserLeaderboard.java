/*
 * Gson model for one leaderboard entry: plain getters and setters over JSON fields, plus a
 * toString that prints them all.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLeaderboard {


    /**
     * SerializedName maps the snake_case JSON keys onto these fields; Expose only matters when the
     * Gson instance is built to exclude unannotated fields.
     */
    @Expose
    @SerializedName("user_id")
    public Integer userId;
    /**
     * Boxed types leave a missing or null key as null, so unboxing earned or userId into a
     * primitive throws NullPointerException.
     */
    @Expose
    @SerializedName("earned")
    public Double earned;
    @Expose
    @SerializedName("checkin_earned")
    public Double checkinEarned;
    @Expose
    @SerializedName("full_name")
    public String fullName;
    @Expose
    @SerializedName("sex")
    public Integer sex;
    @Expose
    @SerializedName("app_id")
    public String appId;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("pic_thumb")
    public String picThumb;

    public String getAppId() {
        return appId;
    }

    public Double getCheckinEarned() {
        return checkinEarned;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Double getEarned() {
        return earned;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * id and userId come from separate keys and are never linked here; each getter returns
     * whatever Gson set, including null.
     */
    public Integer getId() {
        return id;
    }

    public String getPicThumb() {
        return picThumb;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCheckinEarned(Double checkinEarned) {
        this.checkinEarned = checkinEarned;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setEarned(Double earned) {
        this.earned = earned;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPicThumb(String picThumb) {
        this.picThumb = picThumb;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes and null fields as the word null, so an
        // absent full_name shows as fullName='null'.
        return "UserLeaderboard{" +
                "userId=" + userId +
                ", earned=" + earned +
                ", checkinEarned=" + checkinEarned +
                ", fullName='" + fullName + '\'' +
                ", sex=" + sex +
                ", appId='" + appId + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", id=" + id +
                ", picThumb='" + picThumb + '\'' +
                '}';
    }
}
