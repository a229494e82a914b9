// Stand-in for the OMID SDK inside ironSource (closed internals): a weak reference to a view.
package com.iab.omid.library.ironsrc.e;

import android.view.View;

import java.lang.ref.WeakReference;

public class a_2 extends WeakReference<View> {
    public a_2(View view) {
        super(view);
    }
}
