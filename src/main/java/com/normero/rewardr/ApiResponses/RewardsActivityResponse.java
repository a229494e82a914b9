package com.normero.rewardr.ApiResponses;

import java.util.List;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * rewards is declared as List, while RewardsHistoryResponse uses ArrayList for the same element
 * type. It is null until assigned, and the getter returns the stored list itself.
 */
public class RewardsActivityResponse {

    @a_2
    @c("message")
    public String message;

    @a_2
    @c("status")
    public Integer status;

    @a_2
    @c("rewards")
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
