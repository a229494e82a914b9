// Stand-in for the CPX Research survey SDK (not available here): app id, user id, secure hash and style of a survey wall.
package com.makeopinion.cpxresearchlib.models;

public final class CPXConfigurationBuilder {
    public final String appId;
    public final String extUserId;
    public final String secureHash;
    public final CPXStyleConfiguration style;

    public CPXConfigurationBuilder(String appId, String extUserId, String secureHash, CPXStyleConfiguration style) {
        this.appId = appId;
        this.extUserId = extUserId;
        this.secureHash = secureHash;
        this.style = style;
    }
}
