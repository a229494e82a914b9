package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * options stays null until assigned, so calling getOptions().getPaypal() without a check throws
 * NullPointerException. status is a boxed Integer and is also null when unset.
 */
public class TransferOptionsResponse {
    @a_2
    @c("message")
    public String message;

    @a_2
    @c("status")
    public Integer status;

    @a_2
    @c("options")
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
