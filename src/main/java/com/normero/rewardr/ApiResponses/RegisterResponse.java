/*
 * Gson fills these fields from the sign-up reply by their serialized names. Success is read
 * through isStatus; if the key is absent, the field keeps its default of false.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the sign-up reply. Unlike the other replies, status is a boolean.
 */
public class RegisterResponse {
    @Expose
    @SerializedName("status")
    public boolean status;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * The registered user sits under "data", as in the social login reply; it stays null when the
     * key is absent.
     */
    @Expose
    @SerializedName("data")
    public User data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }

    @Override
    public String toString() {
        return "RegisterResponse{" + "status=" + status + ", " + "message=" + message + ", " + "data=" + data + "}";
    }
}
