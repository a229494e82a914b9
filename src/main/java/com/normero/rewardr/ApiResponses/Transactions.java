/*
 * Bundles four lists from one reply, covering withdrawals, offers, rewards and referred users,
 * each decoded by Gson from its own key with the element class's mappings. The explicit = null
 * initializers match Java's default, so any list whose key is absent stays null and needs a check
 * before iterating.
 */
package com.normero.rewardr.ApiResponses;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transactions {
    @Expose
    @SerializedName("withdrawals")
    public List<Withdrawal> withdrawals = null;

    @Expose
    @SerializedName("offers")
    public List<Offer> offers = null;

    @Expose
    @SerializedName("rewards")
    public List<Reward> rewards = null;

    /**
     * Elements decode as ReferredUser, not Referral, so each entry carries ReferredUser's keys and
     * not the referral-link fields.
     */
    @Expose
    @SerializedName("referrals")
    public List<ReferredUser> referrals = null;

    public List<Withdrawal> getWithdrawals() {
        return withdrawals;
    }

    public void setWithdrawals(List<Withdrawal> withdrawals) {
        this.withdrawals = withdrawals;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    public List<ReferredUser> getReferrals() {
        return referrals;
    }

    public void setReferrals(List<ReferredUser> referrals) {
        this.referrals = referrals;
    }
}
