package com.normero.rewardr.ApiResponses;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * Holds one int per offerwall name. Every field is a primitive int, so a field that is never
 * assigned reads as 0, and an absent entry cannot be told apart from an explicit 0. If these
 * values are used as on/off flags, a missing entry behaves exactly like "off".
 */
public class OfferwallsStatus {

    @a_2
    @c("adgem")
    public int adgem;

    @a_2
    @c("obroro")
    public int obroro;

    @a_2
    @c("bitlabs")
    public int bitlabs;

    @a_2
    @c("pollfish")
    public int pollfish;

    @a_2
    @c("ayet")
    public int ayet;

    @a_2
    @c("paneland")
    public int paneland;

    @a_2
    @c("kiwi")
    public int kiwi;

    @a_2
    @c("monlix")
    public int monlix;

    @a_2
    @c("offertoro")
    public int offertoro;

    @a_2
    @c("hangmyads")
    public int hangmyads;

    @a_2
    @c("tapjoy")
    public int tapjoy;

    @a_2
    @c("sayso")
    public int sayso;

    @a_2
    @c("offerdaddy")
    public int offerdaddy;

    @a_2
    @c("cpxresearch")
    public int cpxresearch;

    @a_2
    @c("cpalead")
    public int cpalead;

    @a_2
    @c("wannads")
    public int wannads;

    @a_2
    @c("appsamurai")
    public int appsamurai;

    @a_2
    @c("ironsource")
    public int ironsource;

    @a_2
    @c("peanutlabs")
    public int peanutlabs;

    @a_2
    @c("adgate")
    public int adgate;

    @a_2
    @c("cytatro")
    public int cytatro;

    @a_2
    @c("precisionsample")
    public int precisionsample;

    /**
     * None of these getters or setters check or convert anything, so any int, negatives included,
     * is stored and returned as given. The fields are public, so code can also write them directly
     * without going through the setters.
     */
    public int getAdgem() {
        return adgem;
    }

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
