/*
 * Base image target that holds its View through a WeakReference, so the target does not keep the
 * view alive. Once the view is collected, getView returns null, the sizes return 0 and the setters
 * return false. The setters apply an image only on the main thread and cast the view to ImageView.
 * The size getters prefer the laid-out size when useViewSize allows it, and otherwise fall back to
 * the layout params.
 */
package app.image.target;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import app.image.util.ImageLog;

public abstract class ViewTarget implements ImageTarget {

    /**
     * The view can be cleared at any time, so each method reads it once into a local and checks it
     * for null.
     */
    public Reference<View> viewRef;
    public boolean useViewSize;

    @Override
    public boolean setBitmap(Bitmap bitmap) {
        // View updates are allowed only on the main thread; from any other thread a warning is
        // logged and false is returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                ((ImageView) view).setImageBitmap(bitmap);
                return true;
            }

        } else {
            ImageLog.warn("Can't set a bitmap into view. You should call ImageLoader on UI thread for it.");
        }

        return false;
    }

    @Override
    public boolean setDrawable(Drawable drawable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ImageLog.warn("Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
            return false;
        }

        View view = viewRef.get();
        if (view == null) {
            return false;
        }

        ImageView imageView = (ImageView) view;
        imageView.setImageDrawable(drawable);
        // An AnimationDrawable is started right after it is set, so it animates.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        return true;
    }

    public ViewTarget(View view, boolean useViewSize) {
        // A null view throws IllegalArgumentException.
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }

        viewRef = new WeakReference<>(view);
        this.useViewSize = useViewSize;
    }

    @Override
    public boolean isGarbageCollected() {
        return viewRef.get() == null;
    }

    @Override
    public View getView() {
        return viewRef.get();
    }

    @Override
    public int getKey() {
        View view = viewRef.get();
        // Loads for the same view share the view's hash as their key; after the view is collected,
        // this target's identity hash is used instead.
        return view == null ? super.hashCode() : view.hashCode();
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    @Override
    public int getWidth() {
        int width = 0;
        View view = viewRef.get();
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The laid-out width is read only when useViewSize is on and the layout width isn't
            // WRAP_CONTENT. For example, MATCH_PARENT before layout gives a view width of 0, so
            // params.width (-1) is returned, and callers such as getTargetSize treat that as
            // unknown.
            if (useViewSize && params != null
                    && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = view.getWidth();
            }
            if (width <= 0 && params != null) {
                width = params.width;
            }
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = 0;
        View view = viewRef.get();
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (useViewSize && params != null
                    && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = view.getHeight();
            }
            // Without layout params, the height stays 0.
            if (height <= 0 && params != null) {
                height = params.height;
            }
        }
        return height;
    }

}
