// Stand-in for Google Play services' system clock (closed SDK).
package com.google.android.gms.common.util;

public class DefaultClock implements Clock {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
