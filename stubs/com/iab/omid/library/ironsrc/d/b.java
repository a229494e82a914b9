// Stand-in for the OMID SDK inside ironSource (closed internals): geometry JSON.
package com.iab.omid.library.ironsrc.d;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    public static JSONObject a(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            // the keys are fixed and the values ints
        }
        return json;
    }
}
