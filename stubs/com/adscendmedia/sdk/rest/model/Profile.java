// Stand-in for the closed Adscend Media SDK: the market-research profile (app.obroro.api2.ObroroProfile.getProfile()).
package com.adscendmedia.sdk.rest.model;

public class Profile {
    public Profile() {
    }
}
