package com.normero.rewardr.ApiResponses;

import java.io.Serializable;

import t1.h.d.c0.a_2;
import t1.h.d.c0.c;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field makes User objects serialized earlier fail to deserialize with
 * InvalidClassException. Only appId, fullName and uid have setters; the other public fields can
 * otherwise change only by direct assignment.
 */
public class User implements Serializable
{

    /**
     * id is a primitive int, so it reads 0 when never assigned.
     */
    @a_2
    @c("id")
    public int id;
    @a_2
    @c("full_name")
    public String fullName;
    @a_2
    @c("first_name")
    public String firstName;
    @a_2
    @c("last_name")
    public String lastName;
    @a_2
    @c("gender")
    public String gender;
    /**
     * dOB is read through getdOB and Description through getDescription. Renaming either field
     * does not rename its getter.
     */
    @a_2
    @c("DOB")
    public String dOB;
    @a_2
    @c("mobile")
    public String mobile;
    @a_2
    @c("email")
    public String email;
    @a_2
    @c("description")
    public String Description;
    @a_2
    @c("app_id")
    public String appId;
    @a_2
    @c("created_at")
    public String createdAt;
    @a_2
    @c("updated_at")
    public String updatedAt;
    @a_2
    @c("profile_pic")
    public String profilePic;
    @a_2
    @c("uid")
    public String uid;

    public int getId() {
        return id;
    }

    public String getdOB() {
        return dOB;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return Description;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
