/*
 * Reply to a profile picture request: an Integer status plus two picture strings under "pic" and
 * "profile_pic_full", each left null by Gson when its key is absent.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePicResponse {

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * Stored exactly as received, with no building, trimming or validation of the string in this
     * class.
     */
    @Expose
    @SerializedName("pic")
    public String pic;

    @Expose
    @SerializedName("profile_pic_full")
    public String profilePicFull;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getProfilePicFull() {
        return profilePicFull;
    }

    public void setProfilePicFull(String profilePicFull) {
        this.profilePicFull = profilePicFull;
    }

}
