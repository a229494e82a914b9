/*
 * Holds one referred user as listed in Transactions under "referrals". Each snake_case key maps to
 * a field through @SerializedName, and each accessor touches only its own field. Every field is
 * boxed or a String, so absent keys leave null.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferredUser {

    @Expose
    @SerializedName("app_id")
    public String appId;

    /**
     * Raw timestamp string, not parsed, so ordering entries by it needs parsing first.
     */
    @Expose
    @SerializedName("created_at")
    public String createdAt;

    @Expose
    @SerializedName("profile_pic")
    public String profilePic;

    /**
     * status and statusTxt arrive as separate keys and nothing here keeps them consistent, so
     * setting one through its setter does not update the other.
     */
    @Expose
    @SerializedName("status")
    public Integer status;

    @Expose
    @SerializedName("status_txt")
    public String statusTxt;

    @Expose
    @SerializedName("user_id")
    public Integer userId;

    @Expose
    @SerializedName("username")
    public String username;

    /**
     * Double amount. Unboxing it when the key was absent throws NullPointerException.
     */
    @Expose
    @SerializedName("value")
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
