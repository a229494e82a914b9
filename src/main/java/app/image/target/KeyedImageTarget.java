/*
 * An image target with no view, identified by a string key, whose size and scale type are fixed
 * when it is built. Its setters ignore the image and report success, and it never reports being
 * garbage collected, so it stays usable for as long as it is held.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;

public class KeyedImageTarget implements ImageTarget {

    public final String key;
    public final ImageSize size;
    public final ViewScaleType scaleType;

    /**
     * Throws IllegalArgumentException for a null size or scale type; the key may be null or empty.
     */
    public KeyedImageTarget(String key, ImageSize imageSize, ViewScaleType scaleType) {
        if (imageSize == null) {
            throw new IllegalArgumentException("imageSize must not be null");
        }
        if (scaleType == null) {
            throw new IllegalArgumentException("scaleType must not be null");
        }

        this.key = key;
        this.size = imageSize;
        this.scaleType = scaleType;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public boolean isGarbageCollected() {
        return false;
    }

    @Override
    public ViewScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getKey() {
        // A null or empty key falls back to this object's identity hash, so such targets are keyed
        // per instance, while targets with equal non-empty keys share a key.
        return TextUtils.isEmpty(key) ? super.hashCode() : key.hashCode();
    }

    @Override
    public boolean setBitmap(Bitmap bitmap) {
        return true;
    }

    @Override
    public boolean setDrawable(Drawable drawable) {
        return true;
    }

}
