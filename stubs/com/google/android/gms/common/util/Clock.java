// Stand-in for Google Play services' clock interface (closed SDK).
package com.google.android.gms.common.util;

public interface Clock {
    long currentTimeMillis();
}
