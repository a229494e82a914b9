/*
 * Holds a JSON reply with a status code, a message and an offer status, and toString prints all
 * three for logging.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OffersStatusResponse {
    @Expose
    @SerializedName("status")
    public Integer status;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("offer_status")
    public Integer offerStatus;

    /**
     * This getter returns an int from the boxed field, so a reply without "status" throws
     * NullPointerException on unboxing; getOfferStatus keeps the Integer and returns null instead.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getOfferStatus() {
        return offerStatus;
    }

    public void setOfferStatus(Integer offerStatus) {
        this.offerStatus = offerStatus;
    }

    @Override
    public String toString() {
        return "OffersStatusResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", offerStatus=" + offerStatus +
                '}';
    }
}
