// Stand-in for the closed Adscend Media SDK: an offer category of the offer wall, read from JSON with Gson.
package com.adscendmedia.sdk.rest.model;

public class Category {
    public String categoryName;
    public String categoryId;

    public Category(String categoryName) {
        this.categoryName = categoryName;
    }
}
