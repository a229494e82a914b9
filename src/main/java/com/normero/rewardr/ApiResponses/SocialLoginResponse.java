package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the social login reply; the user arrives under "data".
 */
public class SocialLoginResponse {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("data")
    public User data;

    @Expose
    @SerializedName("token")
    public String token;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "SocialLoginResponse{" + "status=" + status + ", " + "message=" + message + ", " + "data=" + data + ", " + "token=" + token + "}";
    }
}
