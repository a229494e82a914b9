/*
 * Holds one balance record from a JSON reply, keyed by snake_case names such as "wallet_balance"
 * and "user_id".
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBalanceResponseItem {

@Expose
@SerializedName("id")
public int id;
@Expose
@SerializedName("user_id")
public int userId;
/**
 * The int and float fields are primitives, so a missing key reads as 0 and can't be told apart
 * from a real zero.
 */
@Expose
@SerializedName("rewards")
public int rewards;
@Expose
@SerializedName("wallet_balance")
public float walletBalance;

    /**
     * This field is boxed, unlike the fields around it, so an absent status stays null.
     */
    @SerializedName("status")
    public Integer status;
@Expose
@SerializedName("created_at")
public String createdAt;
@Expose
@SerializedName("updated_at")
public String updatedAt;

public int getId() {
return id;
}

public int getUserId() {
return userId;
}

public int getRewards() {
return rewards;
}

public void setRewards(int rewards) {
this.rewards = rewards;
}

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public float getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(float walletBalance) {
        this.walletBalance = walletBalance;
    }

    public String getCreatedAt() {
return createdAt;
}

public String getUpdatedAt() {
return updatedAt;
}

}
