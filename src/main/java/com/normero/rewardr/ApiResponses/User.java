/*
 * Represents a user profile that Gson decodes from snake_case keys via @SerializedName. It also
 * implements Serializable, so an instance can go through Java object serialization. Unlike the
 * other response classes, most fields have only getters. Setters exist just for appId, fullName
 * and uid, though the public fields can still be assigned directly.
 */
package com.normero.rewardr.ApiResponses;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * With no declared serialVersionUID, the JVM derives one from the class structure, so adding or
 * removing fields or methods makes bytes written by an earlier build fail to deserialize.
 */
public class User implements Serializable
{

    /**
     * Primitive int, so a missing "id" key yields 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("full_name")
    public String fullName;
    @Expose
    @SerializedName("first_name")
    public String firstName;
    @Expose
    @SerializedName("last_name")
    public String lastName;
    @Expose
    @SerializedName("gender")
    public String gender;
    /**
     * Date of birth, as the server sends it under "DOB".
     */
    @Expose
    @SerializedName("DOB")
    public String dob;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("app_id")
    public String appId;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("updated_at")
    public String updatedAt;
    @Expose
    @SerializedName("profile_pic")
    public String profilePic;
    /**
     * uid is a String kept apart from the int id, and nothing here links or checks the two.
     */
    @Expose
    @SerializedName("uid")
    public String uid;

    public int getId() {
        return id;
    }

    public String getDob() {
        return dob;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * One of only three setters. Other fields change only through direct field assignment.
     */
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
        return description;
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

    /**
     * Does not touch firstName or lastName, so the three name fields can fall out of step.
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
