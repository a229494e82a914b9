// Stand-in for the OMID SDK inside ironSource (closed internals): an ad session's state publisher; a(boolean) keeps the foreground state.
package com.iab.omid.library.ironsrc.publisher;

public class AdSessionStatePublisher {
    public boolean foreground;

    public void a(boolean foreground) {
        this.foreground = foreground;
    }
}
