/*
 * Wrapper for the leaderboard reply: with no annotations, Gson matches the keys status and users
 * by field name, and missing keys leave 0 and null.
 */
package com.normero.rewardr.ApiResponses;

import java.util.List;

public class UsersLeaderboardResponse {


    public int status;
    public List<UserLeaderboard> users = null;


    public int getStatus() {
        return status;
    }

    public List<UserLeaderboard> getUsers() {
        return users;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsers(List<UserLeaderboard> users) {
        this.users = users;
    }
}
