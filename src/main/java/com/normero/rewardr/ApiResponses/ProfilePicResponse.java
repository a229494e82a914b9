package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * pic and profilePicFull are separate fields with nothing tying them together, so either can be
 * null while the other is set. status is null until assigned.
 */
public class ProfilePicResponse {

    @a_2
    @c("status")
    public Integer status;

    @a_2
    @c("pic")
    public String pic;

    @a_2
    @c("profile_pic_full")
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
