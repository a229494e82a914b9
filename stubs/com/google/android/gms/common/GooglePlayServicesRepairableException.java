// Stand-in for the closed Google Play services basement library: Play services needs repair (never thrown by the stand-ins).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
    }
}
