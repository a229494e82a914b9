// Stand-in for the closed ironSource SDK's internal file cache (com.ironsource.sdk.cache.b): only its metadata store d, which b$1 writes to.
package com.ironsource.sdk.cache;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class b {
    public final Metadata d = new Metadata();

    /** Per-file metadata; a(name, values) merges the values into the file's entry. */
    public static final class Metadata {
        public final Map<String, JSONObject> entries = new HashMap<>();

        public void a(String name, JSONObject values) throws Exception {
            JSONObject entry = entries.get(name);
            if (entry == null) {
                entries.put(name, entry = new JSONObject());
            }
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entry.put(key, values.get(key));
            }
        }
    }
}
