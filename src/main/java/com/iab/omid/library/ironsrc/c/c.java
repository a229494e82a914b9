/*
 * Gathers the distinct root views of the registry's sessions, sorted by f.a, and passes each one
 * to the callback with the wrapped processor; its own bounds are always the zero rectangle.
 */
package com.iab.omid.library.ironsrc.c;

import android.view.View;

import com.iab.omid.library.ironsrc.d.f;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class c implements a_2 {
    public final a_2 a;

    public c(a_2 processor) {
        this.a = processor;
    }

    /**
     * Returns an empty list when the registry is null; sessions whose view is null or fails f.c
     * are skipped.
     */
    public ArrayList<View> a() {
        ArrayList<View> arrayList = new ArrayList<>();
        com.iab.omid.library.ironsrc.b.a_2 registry = com.iab.omid.library.ironsrc.b.a_2.a();
        if (registry != null) {
            Collection<com.iab.omid.library.ironsrc.adsession.a_2> sessions = registry.c();
            int capacity = (sessions.size() * 2) + 3;
            // Sized at twice the session count plus three (11 for 4 sessions); identity keys make
            // each root object count once.
            IdentityHashMap identityHashMap = new IdentityHashMap(capacity);
            for (com.iab.omid.library.ironsrc.adsession.a_2 session : sessions) {
                View view = session.d();
                if (view != null && f.c(view)) {
                    View rootView = view.getRootView();
                    if (!(rootView == null || identityHashMap.containsKey(rootView))) {
                        identityHashMap.put(rootView, rootView);
                        float rootZ = f.a(rootView);
                        // Walks back past larger values: with 1 and 3 stored, a new 2 ends at
                        // index 1; equal values stop the walk, so ties keep arrival order.
                        int index = arrayList.size();
                        // keep the root views ordered by ascending z
                        while (index > 0 && f.a(arrayList.get(index - 1)) > rootZ) {
                            index--;
                        }
                        arrayList.add(index, rootView);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void a(View view, JSONObject json, a_2.a_3 callback, boolean ordered) {
        // The view and ordered arguments are ignored; the roots are rebuilt on each call.
        ArrayList<View> rootViews = a();
        int size = rootViews.size();
        for (int i = 0; i < size; i++) {
            callback.a(rootViews.get(i), this.a, json);
        }
    }

    @Override
    public JSONObject a(View view) {
        return com.iab.omid.library.ironsrc.d.b.a(0, 0, 0, 0);
    }
}
