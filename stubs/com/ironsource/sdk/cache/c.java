// Stand-in for the closed ironSource SDK's internal cached-file item (com.ironsource.sdk.cache.c): its name.
package com.ironsource.sdk.cache;

public class c {
    private final String name;

    public c(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
