/*
 * Implements every ImageLoadingListener method with an empty body, so a subclass overrides only
 * the callbacks it needs and the others do nothing.
 */
package app.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class SimpleImageLoadingListener implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
}
