// Stand-in for the OMID SDK inside ironSource (closed internals): view helpers.
package com.iab.omid.library.ironsrc.d;

import android.view.View;

public final class f {
    /** The view's z (elevation plus translation). */
    public static float a(View view) {
        return view.getZ();
    }

    /** Whether the view is attached and visible. */
    public static boolean c(View view) {
        return view.isAttachedToWindow() && view.isShown();
    }
}
