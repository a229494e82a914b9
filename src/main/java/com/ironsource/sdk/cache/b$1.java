/*
 * Wraps another callback, forwarding successes and errors to it; after a success it also hands the
 * item's name and current time, as lastReferencedTime, to b.d.a.
 */
package com.ironsource.sdk.cache;

import com.ironsource.sdk.g.e;
import org.json.JSONObject;

public final class b$1 implements com.ironsource.sdk.k.c {
    public b b;
    public com.ironsource.sdk.k.c a;
    
    public b$1(b cache, com.ironsource.sdk.k.c callback) {
        this.b = cache;
        this.a = callback;
    }
    
    @Override
    public final void a(c item) {
        // The wrapped callback runs first, so it is notified even if the timestamp write throws;
        // that exception is printed and swallowed.
        this.a.a(item);
        try {
            // Record when this item was last referenced
            b.d.a(item.getName(), new JSONObject(){{put("lastReferencedTime", System.currentTimeMillis());}});
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    @Override
    public final void a(c item, e error) {
        // Failures record no reference time.
        this.a.a(item, error);
    }
}
