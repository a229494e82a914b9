/*
 * Holds a JSON reply with a status, a message and the list of referred users under the key
 * "users".
 */
package com.normero.rewardr.ApiResponses;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetReferredUserResponse {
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

    @SerializedName("status")
    @Expose
    public Integer status;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * The list starts as null and stays null when the reply has no "users" key, so an empty result
     * can be either null or an empty list.
     */
    @SerializedName("users")
    @Expose
    public List<ReferredUser> users = null;

    public List<ReferredUser> getUsers() {
        return users;
    }

    public void setUsers(List<ReferredUser> users) {
        this.users = users;
    }

}
