/*
 * Immutable record of one view registered with a purpose and a reason; it wraps the view and
 * caches the view's class name when it is built.
 */
package com.iab.omid.library.ironsrc.b;

import android.view.View;

import com.iab.omid.library.ironsrc.adsession.FriendlyObstructionPurpose;

public class c {
    public final com.iab.omid.library.ironsrc.e.a_2 a;
    public final String b;
    public final FriendlyObstructionPurpose c;
    public final String d;

    public c(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String reason) {
        this.a = new com.iab.omid.library.ironsrc.e.a_2(view);
        // getCanonicalName returns null for anonymous or local classes, so b() can return null.
        this.b = view.getClass().getCanonicalName();
        this.c = friendlyObstructionPurpose;
        this.d = reason;
    }

    public com.iab.omid.library.ironsrc.e.a_2 a() {
        return this.a;
    }

    public String b() {
        return this.b;
    }

    public FriendlyObstructionPurpose c() {
        return this.c;
    }

    public String d() {
        return this.d;
    }
}
