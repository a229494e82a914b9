/*
 * Holds one int per offerwall provider, decoded by Gson from the "offerwalls" object nested in
 * OfferwallsStatusResponse. Each public field is bound to its JSON key through @SerializedName.
 * The getters and setters only read or overwrite that same field, so code can use the field or the
 * accessor interchangeably. Every field is a primitive int, so a key missing from the payload
 * leaves the field at 0 instead of null. An omitted provider and one sent as 0 therefore look the
 * same to callers, and no call order or shared state is involved.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-arg constructor and then assigns fields by
 * reflection, so no constructor needs declaring here.
 */
public class OfferwallsStatus {

    @Expose
    @SerializedName("adgem")
    public int adgem;

    @Expose
    @SerializedName("obroro")
    public int obroro;

    @Expose
    @SerializedName("bitlabs")
    public int bitlabs;

    @Expose
    @SerializedName("pollfish")
    public int pollfish;

    @Expose
    @SerializedName("ayet")
    public int ayet;

    @Expose
    @SerializedName("paneland")
    public int paneland;

    @Expose
    @SerializedName("kiwi")
    public int kiwi;

    @Expose
    @SerializedName("monlix")
    public int monlix;

    @Expose
    @SerializedName("offertoro")
    public int offertoro;

    @Expose
    @SerializedName("hangmyads")
    public int hangmyads;

    @Expose
    @SerializedName("tapjoy")
    public int tapjoy;

    @Expose
    @SerializedName("sayso")
    public int sayso;

    @Expose
    @SerializedName("offerdaddy")
    public int offerdaddy;

    @Expose
    @SerializedName("cpxresearch")
    public int cpxresearch;

    @Expose
    @SerializedName("cpalead")
    public int cpalead;

    @Expose
    @SerializedName("wannads")
    public int wannads;

    @Expose
    @SerializedName("appsamurai")
    public int appsamurai;

    @Expose
    @SerializedName("ironsource")
    public int ironsource;

    @Expose
    @SerializedName("peanutlabs")
    public int peanutlabs;

    @Expose
    @SerializedName("adgate")
    public int adgate;

    @Expose
    @SerializedName("cytatro")
    public int cytatro;

    /**
     * Example: a payload that sets only one provider key to 1 decodes to 1 in that field and 0 in
     * this field and in every other field.
     */
    @Expose
    @SerializedName("precisionsample")
    public int precisionsample;

    /**
     * Returns the raw int as decoded, with no mapping to a boolean or any other value.
     */
    public int getAdgem() {
        return adgem;
    }

    /**
     * Setters only change this in-memory object and do no range check, so any int, including a
     * negative one, is stored as given.
     */
    public void setAdgem(int adgem) {
        this.adgem = adgem;
    }

    public int getObroro() {
        return obroro;
    }

    public void setObroro(int obroro) {
        this.obroro = obroro;
    }

    public int getBitlabs() {
        return bitlabs;
    }

    public void setBitlabs(int bitlabs) {
        this.bitlabs = bitlabs;
    }

    public int getPollfish() {
        return pollfish;
    }

    public void setPollfish(int pollfish) {
        this.pollfish = pollfish;
    }

    public int getAyet() {
        return ayet;
    }

    public void setAyet(int ayet) {
        this.ayet = ayet;
    }

    public int getPaneland() {
        return paneland;
    }

    public void setPaneland(int paneland) {
        this.paneland = paneland;
    }

    public int getKiwi() {
        return kiwi;
    }

    public void setKiwi(int kiwi) {
        this.kiwi = kiwi;
    }

    public int getMonlix() {
        return monlix;
    }

    public void setMonlix(int monlix) {
        this.monlix = monlix;
    }

    public int getOffertoro() {
        return offertoro;
    }

    public void setOffertoro(int offertoro) {
        this.offertoro = offertoro;
    }

    public int getHangmyads() {
        return hangmyads;
    }

    public void setHangmyads(int hangmyads) {
        this.hangmyads = hangmyads;
    }

    public int getTapjoy() {
        return tapjoy;
    }

    public void setTapjoy(int tapjoy) {
        this.tapjoy = tapjoy;
    }

    public int getSayso() {
        return sayso;
    }

    public void setSayso(int sayso) {
        this.sayso = sayso;
    }

    public int getOfferdaddy() {
        return offerdaddy;
    }

    public void setOfferdaddy(int offerdaddy) {
        this.offerdaddy = offerdaddy;
    }

    public int getCpxresearch() {
        return cpxresearch;
    }

    public void setCpxresearch(int cpxresearch) {
        this.cpxresearch = cpxresearch;
    }

    public int getCpalead() {
        return cpalead;
    }

    public void setCpalead(int cpalead) {
        this.cpalead = cpalead;
    }

    public int getWannads() {
        return wannads;
    }

    public void setWannads(int wannads) {
        this.wannads = wannads;
    }

    public int getAppsamurai() {
        return appsamurai;
    }

    public void setAppsamurai(int appsamurai) {
        this.appsamurai = appsamurai;
    }

    public int getIronsource() {
        return ironsource;
    }

    public void setIronsource(int ironsource) {
        this.ironsource = ironsource;
    }

    public int getPeanutlabs() {
        return peanutlabs;
    }

    public void setPeanutlabs(int peanutlabs) {
        this.peanutlabs = peanutlabs;
    }

    public int getAdgate() {
        return adgate;
    }

    public void setAdgate(int adgate) {
        this.adgate = adgate;
    }

    public int getCytatro() {
        return cytatro;
    }

    public void setCytatro(int cytatro) {
        this.cytatro = cytatro;
    }

    public int getPrecisionsample() {
        return precisionsample;
    }

    public void setPrecisionsample(int precisionsample) {
        this.precisionsample = precisionsample;
    }

}
