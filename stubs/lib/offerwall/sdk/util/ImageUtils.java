// Stand-in for the closed Adscend Media SDK: the filled and empty star bitmaps of an offer card's rating.
package lib.offerwall.sdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Plain shapes: a gold dot for a filled star, a gold ring for an empty one (24 x 24 px). */
public class ImageUtils {

    public static Bitmap getFilledStarBitmap() {
        return dot(Paint.Style.FILL);
    }

    public static Bitmap getEmptyStarBitmap() {
        return dot(Paint.Style.STROKE);
    }

    private static Bitmap dot(Paint.Style style) {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
        paint.setStyle(style);
        paint.setStrokeWidth(2);
        new Canvas(bitmap).drawCircle(12, 12, 10, paint);
        return bitmap;
    }
}
