package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a user-details reply.
 */
public class UserDetailsRes {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("user")
    public User user;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "UserDetailsRes{" + "status=" + status + ", " + "message=" + message + ", " + "user=" + user + "}";
    }
}
