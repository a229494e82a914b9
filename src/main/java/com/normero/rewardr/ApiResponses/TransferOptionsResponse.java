/*
 * Top-level reply holding a message, an Integer status and one TransferOption decoded from the
 * "options" key.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferOptionsResponse {
    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * Null when "options" is missing, and calling any getter on it then throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("options")
    public TransferOption options;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public TransferOption getOptions() {
        return options;
    }

    public void setOptions(TransferOption options) {
        this.options = options;
    }
}
