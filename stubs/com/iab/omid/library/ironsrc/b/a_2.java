// Stand-in for the OMID SDK inside ironSource (closed internals): the ad-session registry, under the name the OMID files use.
package com.iab.omid.library.ironsrc.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class a_2 {
    private static final a_2 instance = new a_2();
    /** The registered ad sessions. */
    public final List<com.iab.omid.library.ironsrc.adsession.a_2> sessions = new ArrayList<>();

    public static a_2 a() {
        return instance;
    }

    /** All ad sessions. */
    public Collection<com.iab.omid.library.ironsrc.adsession.a_2> b() {
        return sessions;
    }

    /** The sessions being tracked (here: all of them). */
    public Collection<com.iab.omid.library.ironsrc.adsession.a_2> c() {
        return sessions;
    }
}
