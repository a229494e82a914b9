package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * status and blocked are boxed types and stay null until assigned. Unboxing getStatus() or
 * getBlocked() in a condition or in arithmetic throws NullPointerException when they are unset.
 * offerwalls is also null until assigned.
 */
public class OfferwallsStatusResponse {

    @a_2
    @c("message")
    public String message;

    @a_2
    @c("status")
    public Integer status;

    @a_2
    @c("block_reason")
    public String blockReason;

    @a_2
    @c("blocked")
    public Boolean blocked;

    @a_2
    @c("offerwalls")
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
