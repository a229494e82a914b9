package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the social login reply; the user arrives under "data".
 */
public class SocialLoginResponse extends StatusMsgResponse {
    @Expose
    @SerializedName("data")
    public User data;

    @Expose
    @SerializedName("token")
    public String token;

    public User getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
