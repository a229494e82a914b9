/*
 * Holds a JSON reply with a status code, a country and a bio text, which Gson maps from the keys
 * "status", "country" and "bio"; any key the reply lacks stays null, including the boxed status.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BioResponse {
    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("country")
    @Expose
    public String country;

    @SerializedName("bio")
    @Expose
    public String bio;

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


}
