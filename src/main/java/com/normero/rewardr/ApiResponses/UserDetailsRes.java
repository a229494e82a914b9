/*
 * Adds the user under "user" to the inherited status and message; the field stays null when the
 * key is absent.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user-details reply.
 */
public class UserDetailsRes extends StatusMsgResponse {
    @Expose
    @SerializedName("user")
    public User user;

    public User getUser() {
        return user;
    }
}
