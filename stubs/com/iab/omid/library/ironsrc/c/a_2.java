// Stand-in for the OMID SDK inside ironSource (closed internals): a view-tree processor and its per-child callback.
package com.iab.omid.library.ironsrc.c;

import android.view.View;

import org.json.JSONObject;

public interface a_2 {
    /** The view's geometry as JSON. */
    JSONObject a(View view);

    /** Hands each child of the view to the callback. */
    void a(View view, JSONObject json, a_3 callback, boolean ordered);

    interface a_3 {
        void a(View child, a_2 processor, JSONObject json);
    }
}
