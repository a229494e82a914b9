// Stand-in for the OMID SDK inside ironSource (closed internals): an ad session, with its view and state publisher.
package com.iab.omid.library.ironsrc.adsession;

import android.view.View;

import com.iab.omid.library.ironsrc.publisher.AdSessionStatePublisher;

public class a_2 {
    private final View view;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public a_2(View view) {
        this.view = view;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    /** The ad view. */
    public View d() {
        return view;
    }
}
