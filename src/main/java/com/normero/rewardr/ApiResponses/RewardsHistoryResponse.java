/*
 * Reply pairing summary totals with the reward list. earned and completed are primitives that
 * default to 0 when missing, while status, message and rewards stay null.
 */
package com.normero.rewardr.ApiResponses;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardsHistoryResponse {

    /**
     * Gson skips JSON null for primitive fields, so a missing or null value leaves the default.
     * Example: {"completed":3} decodes to earned 0.0 and completed 3, so a zero total cannot be
     * told apart from a missing one.
     */
    @Expose
    @SerializedName("earned")
    public double earned;

    @Expose
    @SerializedName("completed")
    public int completed;

    @Expose
    @SerializedName("status")
    public Integer status;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Declared as ArrayList rather than List, so setRewards accepts only that type. The = null
     * initializer matches Java's default and changes nothing.
     */
    @Expose
    @SerializedName("rewards")
    public ArrayList<com.normero.rewardr.ApiResponses.Reward> rewards = null;

    public double getEarned() {
        return earned;
    }

    public void setEarned(double earned) {
        this.earned = earned;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<com.normero.rewardr.ApiResponses.Reward> getRewards() {
        return rewards;
    }

    public void setRewards(ArrayList<com.normero.rewardr.ApiResponses.Reward> rewards) {
        this.rewards = rewards;
    }

}
