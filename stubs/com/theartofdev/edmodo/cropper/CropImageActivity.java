// Stand-in for Android-Image-Cropper (not served): the screen that lets the user pick an image, crops it and returns the cropped file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Extras: bundle "CROP_IMAGE_EXTRA_BUNDLE" with "CROP_IMAGE_EXTRA_SOURCE" (Uri, or null to let the
 * user pick one with ACTION_GET_CONTENT) and "CROP_IMAGE_EXTRA_OPTIONS" ({@link CropImageOptions}).
 * It shows the image with its crop window (see {@link CropImageView}); "Crop" writes the cropped
 * JPEG to the cache dir and finishes with RESULT_OK and a {@link CropImage.ActivityResult} under
 * {@link CropImage#CROP_IMAGE_EXTRA_RESULT}. An unreadable image finishes with
 * {@link CropImage#CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE}; "Cancel" or no pick with RESULT_CANCELED.
 * Needs a manifest entry.
 */
public class CropImageActivity extends Activity {

    static final int PICK_IMAGE_REQUEST_CODE = 200;
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle != null ? bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE") : null;
        // Only the guidelines option is applied below; the library's crop screen also honours its
        // other options, such as aspect ratio and output size, which this stub ignores.
        CropImageOptions options = bundle != null ? bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS") : null;
        if (options == null) options = new CropImageOptions();

        cropImageView = new CropImageView(this);
        cropImageView.setGuidelines(options.guidelines);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishWith(RESULT_CANCELED, null));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        buttons.addView(cancel);
        buttons.addView(crop);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons);
        setContentView(root);

        if (savedInstanceState != null) return;
        if (source != null) {
            load(source);
        } else {
            // With no source this stub offers only an ACTION_GET_CONTENT chooser, while the
            // library's picker intent also offers camera apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, "Select an image"), PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) return;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            load(data.getData());
        } else {
            finishWith(RESULT_CANCELED, null);
        }
    }

    private void load(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
                decode.inSampleSize *= 2;
            }
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, decode);
            }
        } catch (IOException | SecurityException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null);
        } else {
            cropImageView.setBitmap(bitmap);
        }
    }

    private void crop() {
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropImageView.getCroppedImage().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null);
            return;
        }
        finishWith(RESULT_OK, Uri.fromFile(file));
    }

    private void finishWith(int resultCode, Uri uri) {
        Intent data = new Intent();
        // Error and cancel results carry no CROP_IMAGE_EXTRA_RESULT here; the library's error
        // result does carry one, with the exception inside it.
        if (uri != null) data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(uri));
        setResult(resultCode, data);
        finish();
    }
}
