package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the email/password login reply: the user and the bearer token.
 */
public class LoginResponse {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("user")
    public User user;

    @Expose
    @SerializedName("token")
    public String token;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "LoginResponse{" + "status=" + status + ", " + "message=" + message + ", " + "user=" + user + ", " + "token=" + token + "}";
    }
}
