// Stand-in for the closed ayeT-Studios publisher SDK: its display-size and dp helpers.
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static Point getDisplaySize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
