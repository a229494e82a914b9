// Stand-in for the closed Google Play services base library: an ApiException whose Status carries a resolution.
package com.google.android.gms.common.api;

public class ResolvableApiException extends ApiException {
    public ResolvableApiException(Status status) {
        super(status);
    }
}
