package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * paypal, google and paytm are primitive ints, so an unassigned one reads 0, the same as an
 * explicit 0. Each message string is a separate field that can be null whatever its matching int
 * holds. No check ties an int to its message.
 */
public class TransferOption {
    @a_2
    @c("paypal")
    public int paypal;

    @a_2
    @c("google")
    public int google;

    @a_2
    @c("paytm")
    public int paytm;

    @a_2
    @c("google_msg")
    public String googleMsg;

    @a_2
    @c("paypal_msg")
    public String paypalMsg;

    @a_2
    @c("paytm_msg")
    public String paytmMsg;

    public int getPaypal() {
        return paypal;
    }

    public void setPaypal(int paypal) {
        this.paypal = paypal;
    }

    public int getGoogle() {
        return google;
    }

    public void setGoogle(int google) {
        this.google = google;
    }

    public int getPaytm() {
        return paytm;
    }

    public void setPaytm(int paytm) {
        this.paytm = paytm;
    }

    public String getGoogleMsg() {
        return googleMsg;
    }

    public void setGoogleMsg(String googleMsg) {
        this.googleMsg = googleMsg;
    }

    public String getPaypalMsg() {
        return paypalMsg;
    }

    public void setPaypalMsg(String paypalMsg) {
        this.paypalMsg = paypalMsg;
    }

    public String getPaytmMsg() {
        return paytmMsg;
    }

    public void setPaytmMsg(String paytmMsg) {
        this.paytmMsg = paytmMsg;
    }
}
