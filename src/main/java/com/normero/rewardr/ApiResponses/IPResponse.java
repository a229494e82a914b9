package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the IP lookup reply: the caller's public address and its country code.
 */
public class IPResponse {
    @Expose
    @SerializedName("query")
    public String query;

    @Expose
    @SerializedName("countryCode")
    public String countryCode;

    public String getQuery() {
        return query;
    }

    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String toString() {
        return "IPResponse{" + "query=" + query + ", " + "countryCode=" + countryCode + "}";
    }
}
