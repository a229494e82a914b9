/*
 * Adapts an ImageView as an image target on top of ViewTarget. The scale type comes from the
 * ImageView itself while it is still referenced, and falls back to CROP once it is gone. When
 * ViewTarget yields no positive width or height, the view's private max width or height field is
 * read by reflection.
 */
package app.image.target;

import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import app.image.util.ImageLog;

public class ImageViewTarget extends ViewTarget {

  /**
   * Defaults to preferring the view's laid-out size.
   */
  public ImageViewTarget(ImageView imageView) {
    super(imageView, true);
  }

  public ImageViewTarget(ImageView imageView, boolean useViewSize) {
    super(imageView, useViewSize);
  }

  // Reads a private int field of ImageView, e.g. mMaxWidth, via reflection
  public static int readIntField(Object object, String fieldName) {
    int result = 0;
    try {
      // The field is looked up on ImageView.class rather than the object's own class, so it is
      // found for ImageView subclasses too.
      Field field = ImageView.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      int fieldValue = (Integer) field.get(object);
      // Zero, negative and Integer.MAX_VALUE, which stands for no limit, all leave the result at
      // 0.
      if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
        result = fieldValue;
      }
    } catch (Exception e) {
      // Any reflection failure, such as a missing field or denied access, is logged, and 0 is
      // returned.
      ImageLog.logException(e);
    }
    return result;
  }

  @Override
  public ViewScaleType getScaleType() {
    ImageView imageView = (ImageView) viewRef.get();
    if (imageView != null) {
      return ViewScaleType.fromImageView(imageView);
    }
    return super.getScaleType();
  }

  @Override
  public View getView() {
    return super.getView();
  }

  @Override
  public int getHeight() {
    int height = super.getHeight();
    if (height <= 0) {
      ImageView imageView = (ImageView) viewRef.get();
      if (imageView != null) {
        height = readIntField(imageView, "mMaxHeight");
      }
    }
    return height;
  }

  @Override
  public int getWidth() {
    int width = super.getWidth();
    // For example, a WRAP_CONTENT layout width makes ViewTarget return -2, so the ImageView's max
    // width is used instead.
    if (width <= 0) {
      ImageView imageView = (ImageView) viewRef.get();
      if (imageView != null) {
        width = readIntField(imageView, "mMaxWidth");
      }
    }
    return width;
  }
}
