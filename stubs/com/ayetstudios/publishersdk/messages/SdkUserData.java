// Stand-in for the closed ayeT-Studios publisher SDK: the user's balance data, parsed with Gson from the refresh answer.
package com.ayetstudios.publishersdk.messages;

public class SdkUserData {
    private double available_currency;
    private double pending_currency;
    private double spent_currency;
    private String message;

    public double getAvailable_currency() {
        return available_currency;
    }

    public double getPending_currency() {
        return pending_currency;
    }

    public double getSpent_currency() {
        return spent_currency;
    }

    public String getMessage() {
        return message;
    }
}
