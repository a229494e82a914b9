// Stand-in for the closed ironSource SDK's internal cache callback (com.ironsource.sdk.k.c): an item cached, or its failure.
package com.ironsource.sdk.k;

import com.ironsource.sdk.g.e;

public interface c {
    void a(com.ironsource.sdk.cache.c item);

    void a(com.ironsource.sdk.cache.c item, e error);
}
