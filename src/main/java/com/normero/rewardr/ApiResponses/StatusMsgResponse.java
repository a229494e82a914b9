/*
 * Base of the login, social login and user-details replies, which add their fields to these two. A
 * missing status key leaves it at 0, so a check for 200 fails.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the plain status/message reply that most endpoints return.
 */
public class StatusMsgResponse {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("message")
    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "StatusMsgResponse{" + "status=" + status + ", " + "message=" + message + "}";
    }
}
