/*
 * Top-level reply carrying a message, an Integer status and one nested Referral. The nested object
 * is null whenever the "referral" key is missing or sent as JSON null.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferralLinkResponse {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("referral")
    public Referral referral;

    @Expose
    @SerializedName("status")
    public Integer status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Referral getReferral() {
        return referral;
    }

    public void setReferral(Referral referral) {
        this.referral = referral;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}
