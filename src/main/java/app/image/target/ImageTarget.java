/*
 * Abstracts where a loaded image goes: its size and scale type guide decoding, an int key
 * identifies it, and boolean setters report whether the image was applied.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public interface ImageTarget {

    View getView();
    int getKey();

    boolean setBitmap(Bitmap bitmap);
    boolean setDrawable(Drawable drawable);

    ViewScaleType getScaleType();

    int getWidth();
    int getHeight();

    boolean isGarbageCollected();
}
