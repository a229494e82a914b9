package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * referral stays null until assigned, so check it before calling getReferral().getCode() or
 * getLink(). status is likewise null when unset.
 */
public class ReferralLinkResponse {

    @a_2
    @c("message")
    public String message;

    @a_2
    @c("referral")
    public Referral referral;

    @a_2
    @c("status")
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
