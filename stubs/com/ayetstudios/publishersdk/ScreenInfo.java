// Stand-in for the closed ayeT-Studios publisher SDK: the screen facts handed to its video web view.
package com.ayetstudios.publishersdk;

import android.graphics.Point;

public class ScreenInfo {
    public final Point size;
    public final boolean landscape;
    public final boolean hasMenuKey;

    public ScreenInfo(Point size, boolean landscape, boolean hasMenuKey) {
        this.size = size;
        this.landscape = landscape;
        this.hasMenuKey = hasMenuKey;
    }
}
