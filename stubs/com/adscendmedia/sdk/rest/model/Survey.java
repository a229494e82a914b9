// Stand-in for the closed Adscend Media SDK: a survey row of the offer wall, read from JSON with Gson.
package com.adscendmedia.sdk.rest.model;

public class Survey extends Data {
    public String clickURL;
    public String name;
    public String currencyCount;

    public Survey() {
    }
}
