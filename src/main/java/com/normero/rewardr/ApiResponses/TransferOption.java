/*
 * Lists the payout options the server returns: three int fields, each paired with a String message
 * under a matching "_msg" key. The ints are primitives, so an absent key reads as 0, while a
 * missing message stays null.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferOption {
    /**
     * The int values are passed through unchanged. This class defines no meaning for them and
     * converts none of them to a boolean.
     */
    @Expose
    @SerializedName("paypal")
    public int paypal;

    @Expose
    @SerializedName("google")
    public int google;

    @Expose
    @SerializedName("paytm")
    public int paytm;

    /**
     * Messages and ints arrive independently, so callers should not assume a message exists
     * whenever its int is set, or the reverse.
     */
    @Expose
    @SerializedName("google_msg")
    public String googleMsg;

    @Expose
    @SerializedName("paypal_msg")
    public String paypalMsg;

    @Expose
    @SerializedName("paytm_msg")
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
