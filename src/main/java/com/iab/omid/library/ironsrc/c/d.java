/*
 * Reports a view's on-screen rectangle and walks a ViewGroup's direct children into a callback,
 * either in child-index order or, when ordering is requested on API 21 and up, grouped by
 * elevation z.
 */
package com.iab.omid.library.ironsrc.c;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class d implements a_2 {
    /**
     * Reused buffer for getLocationOnScreen, shared by every call of a(View).
     */
    public final int[] a = new int[2];

    private void a(ViewGroup viewGroup, JSONObject json, a_2.a_3 callback) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            callback.a(viewGroup.getChildAt(i), this, json);
        }
    }

    @TargetApi(21)
    private void b(ViewGroup viewGroup, JSONObject json, a_2.a_3 callback) {
        // Buckets children by getZ; each bucket keeps child-index order, so children at equal z
        // stay in index order.
        HashMap hashMap = new HashMap();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            ArrayList arrayList = (ArrayList) hashMap.get(Float.valueOf(childAt.getZ()));
            if (arrayList == null) {
                arrayList = new ArrayList();
                hashMap.put(Float.valueOf(childAt.getZ()), arrayList);
            }
            arrayList.add(childAt);
        }
        ArrayList zValues = new ArrayList(hashMap.keySet());
        // Float keys sort ascending, so children at z 0.0 come before those at z 4.0.
        Collections.sort(zValues);
        Iterator keys = zValues.iterator();
        while (keys.hasNext()) {
            Iterator children = ((ArrayList) hashMap.get(keys.next())).iterator();
            while (children.hasNext()) {
                callback.a((View) children.next(), this, json);
            }
        }
    }

    @Override
    public JSONObject a(View view) {
        if (view == null) {
            // A null view gets the same helper result as a zero origin and size.
            return com.iab.omid.library.ironsrc.d.b.a(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(this.a);
        return com.iab.omid.library.ironsrc.d.b.a(this.a[0], this.a[1], width, height);
    }

    @Override
    public void a(View view, JSONObject json, a_2.a_3 callback, boolean ordered) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // getZ exists only from API 21, so older devices take the unordered path; views that
            // are not a ViewGroup get no callbacks.
            if (!ordered || Build.VERSION.SDK_INT < 21) {
                a(viewGroup, json, callback);
            } else {
                b(viewGroup, json, callback);
            }
        }
    }
}
