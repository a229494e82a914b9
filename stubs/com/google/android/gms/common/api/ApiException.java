// Stand-in for the closed Google Play services base library: an API call that failed with a Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
        this.mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
