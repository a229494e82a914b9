/*
 * Carries a JSON reply that Gson fills by the @SerializedName keys, for example
 * "force_update_version" into forceUpdateVersion and "app_ver" into appVer. Every field is a boxed
 * type or a String, so a key missing from the reply leaves its field null, and callers must allow
 * for that before unboxing the Boolean flags. The fields are public and also have getters and
 * setters, which read and write the same values.
 */
package com.normero.rewardr.ApiResponses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppLaunchedResponse {

@Expose
@SerializedName("status")
public Integer status;
@Expose
@SerializedName("message")
public String message;
@Expose
@SerializedName("account")
public Boolean account;
@Expose
@SerializedName("update")
public Boolean update;
@Expose
@SerializedName("text")
public String text;
@Expose
@SerializedName("app_ver")
public String appVer;
@Expose
@SerializedName("force_update_version")
public String forceUpdateVersion;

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

public Boolean getAccount() {
return account;
}

public void setAccount(Boolean account) {
this.account = account;
}

public Boolean getUpdate() {
return update;
}

public void setUpdate(Boolean update) {
this.update = update;
}

public String getText() {
return text;
}

public void setText(String text) {
this.text = text;
}

public String getAppVer() {
return appVer;
}

public void setAppVer(String appVer) {
this.appVer = appVer;
}

public String getForceUpdateVersion() {
return forceUpdateVersion;
}

public void setForceUpdateVersion(String forceUpdateVersion) {
this.forceUpdateVersion = forceUpdateVersion;
}

    /**
     * Prints all seven fields, with string values in single quotes, so a whole reply can be read
     * in one log line.
     */
    @Override
    public String toString() {
        return "AppLaunchedResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", account=" + account +
                ", update=" + update +
                ", text='" + text + '\'' +
                ", appVer='" + appVer + '\'' +
                ", forceUpdateVersion='" + forceUpdateVersion + '\'' +
                '}';
    }
}
