package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * status holds a number and statusTxt holds text beside it, but nothing keeps the two consistent.
 * Changing one through its setter leaves the other as it was. Every field is null until assigned.
 */
public class ReferredUser {

    @a_2
    @c("app_id")
    public String appId;

    @a_2
    @c("created_at")
    public String createdAt;

    @a_2
    @c("profile_pic")
    public String profilePic;

    @a_2
    @c("status")
    public Integer status;

    @a_2
    @c("status_txt")
    public String statusTxt;

    @a_2
    @c("user_id")
    public Integer userId;

    @a_2
    @c("username")
    public String username;

    /**
     * value is a Double, so unboxing it to add up totals throws NullPointerException for any entry
     * where it was never set.
     */
    @a_2
    @c("value")
    public Double value;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

}
