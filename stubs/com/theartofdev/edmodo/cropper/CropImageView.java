// Stand-in for Android-Image-Cropper (not served): the view showing the picked image and its crop window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Shows the image scaled to fit and outlines the crop window: the largest centred square of the
 * image. With guidelines ON the window also shows its rule-of-thirds lines.
 */
public class CropImageView extends ImageView {

    public enum Guidelines {
        OFF, ON
    }

    private final Paint border = new Paint(), lines = new Paint(), shade = new Paint();
    private Guidelines guidelines = Guidelines.OFF;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4f);
        lines.setColor(0xAAFFFFFF);
        lines.setStrokeWidth(2f);
        shade.setColor(0x88000000);
    }

    void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /** The crop window in bitmap pixels. */
    static Rect cropRect(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2, top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** Cuts the crop window out of the bitmap. */
    Bitmap getCroppedImage() {
        Rect r = cropRect(bitmap);
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF window = new RectF(cropRect(bitmap));
        getImageMatrix().mapRect(window);
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(0, 0, getWidth(), window.top, shade);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, window.top, window.left, window.bottom, shade);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, shade);
        canvas.drawRect(window, border);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3, y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, lines);
                canvas.drawLine(window.left, y, window.right, y, lines);
            }
        }
    }
}
