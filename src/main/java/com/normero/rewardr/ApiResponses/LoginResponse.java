package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the email/password login reply: the user and the bearer token.
 */
public class LoginResponse extends StatusMsgResponse {
    @Expose
    @SerializedName("user")
    public User user;

    @Expose
    @SerializedName("token")
    public String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
