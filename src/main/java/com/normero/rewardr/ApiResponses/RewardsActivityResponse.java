/*
 * Reply carrying a message, an Integer status and a List of Reward objects under "rewards". Each
 * Reward is decoded with its own key mappings, and Gson chooses the List implementation.
 */
package com.normero.rewardr.ApiResponses;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardsActivityResponse {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("status")
    public Integer status;

    /**
     * Null when the "rewards" key is absent, while an empty JSON array gives an empty list.
     */
    @Expose
    @SerializedName("rewards")
    public List<Reward> rewards;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

}
