// Stand-in for the closed Adscend Media SDK: the common base type of the offer wall's rows (Offer, Survey).
package com.adscendmedia.sdk.rest.model;

public class Data {
}
