// Stand-in for the closed Adscend Media SDK: the offer wall's sort choice (value is sent as sort_by).
package com.adscendmedia.sdk.rest.model;

public class Sort {
    public String name;
    public String value;

    public Sort(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
