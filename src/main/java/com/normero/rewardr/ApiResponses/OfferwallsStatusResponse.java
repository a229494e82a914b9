/*
 * Wraps the offerwall-status reply: a message, a status code, block details and the nested
 * OfferwallsStatus that Gson fills from the "offerwalls" key. Every field is a boxed type, a
 * String or an object, so any key absent from the JSON stays null.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferwallsStatusResponse {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public Integer status;

    @Expose
    @SerializedName("block_reason")
    public String blockReason;

    /**
     * Boxed Boolean, so a reply without "blocked" leaves null, and unboxing it, for example in an
     * if test, throws NullPointerException.
     */
    @Expose
    @SerializedName("blocked")
    public Boolean blocked;

    /**
     * Null when the reply has no "offerwalls" object, so check it before reading any provider
     * value.
     */
    @Expose
    @SerializedName("offerwalls")
    public OfferwallsStatus offerwalls;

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

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public Boolean getBlocked() {
        return blocked;
    }

    public void setBlocked(Boolean blocked) {
        this.blocked = blocked;
    }

    public OfferwallsStatus getOfferwalls() {
        return offerwalls;
    }

    public void setOfferwalls(OfferwallsStatus offerwalls) {
        this.offerwalls = offerwalls;
    }

}
