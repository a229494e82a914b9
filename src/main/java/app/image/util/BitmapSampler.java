/*
 * Computes how far to shrink an image when it is decoded and scaled for a target. The maximum
 * bitmap size is fixed once, when the class loads, from the GL max texture size, with a floor of
 * 2048 per side. computeSampleSize picks an integer sample size from the source size, the target
 * size and the scale type, then raises it until the sampled image fits that maximum.
 * computeScaleFactor gives the further float scale, and getTargetSize fills in unknown target
 * sides from a default.
 */
package app.image.util;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import app.image.target.ImageTarget;

public final class BitmapSampler {

    public static ImageSize maxBitmapSize;

    static {
        int[] maxTextureSize = new int[1];
        // Whenever the query yields less than 2048, including a 0 left in the array, the 2048
        // floor applies.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        int maxSize = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(maxSize, maxSize);
    }

    public static int computeSampleSize(ImageSize imageSize, ImageSize targetSize,
                                        ViewScaleType scaleType,
                                        boolean powerOfTwoScaling) {

        int srcWidth = imageSize.getWidth();
        int srcHeight = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        int scale = 1;

        switch (scaleType) {
        case FIT_INSIDE:
            // Doubles until both halved sides fit the target. For example, source 4000x3000 with
            // target 1000x1000 gives halves of 2000x1500: scale 1 fails on the width, and scale 2
            // gives 1000 and 750, so the result is 2.
            if (powerOfTwoScaling) {
                int halfWidth = srcWidth / 2;
                int halfHeight = srcHeight / 2;
                while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                    scale *= 2;
                }
            } else {
                // Integer division, so each target side must be nonzero, or an ArithmeticException
                // is thrown. For 4000x3000 into 1000x1000 this gives max(4, 3) = 4.
                scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
            }
            break;

        case CROP:
            if (powerOfTwoScaling) {
                int halfWidth = srcWidth / 2;
                int halfHeight = srcHeight / 2;
                // With && the loop stops once either side reaches the target, so the image still
                // covers it. For the same 4000x3000 into 1000x1000 this gives 2, and the non-power
                // branch gives min(4, 3) = 3.
                while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                    scale *= 2;
                }
            } else {
                scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
            }
            break;
        }

        // A source smaller than the target makes the integer ratio 0 (for example 500/1000), so
        // the scale is clamped to 1, meaning no downsampling.
        if (scale < 1) {
            scale = 1;
        }

        ImageSize maxSize = maxBitmapSize;
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();
        // Grows the scale until the sampled size fits maxBitmapSize. For example, a 10000-wide
        // source with a 4096 max and power-of-two scaling goes 1 → 2 (5000, still too wide) → 4
        // (2500, fits).
        while (true) {
            if ((srcWidth / scale) <= maxWidth && (srcHeight / scale) <= maxHeight) {
                break;
            }
            if (powerOfTwoScaling) {
                scale *= 2;
            } else {
                scale++;
            }
        }

        return scale;
    }

    public static float computeScaleFactor(ImageSize imageSize,
                                           ImageSize targetSize,
                                           ViewScaleType scaleType,
                                           boolean stretch) {
        int srcWidth = imageSize.getWidth();
        int srcHeight = imageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();

        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;

        // FIT_INSIDE scales by the larger ratio, so the whole image fits, and CROP by the smaller,
        // so the target is filled; the other target side is then recomputed to keep the aspect
        // ratio. For example, 4000x3000 into 1000x1000 with FIT_INSIDE has ratios 4 and 3, so the
        // target becomes 1000x750 and the factor is 0.25.
        boolean scaleByWidth = scaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale
                || scaleType == ViewScaleType.CROP && widthScale < heightScale;
        if (scaleByWidth) {
            targetHeight = (int) (srcHeight / widthScale);
        } else {
            targetWidth = (int) (srcWidth / heightScale);
        }

        // Without stretch, a factor is returned only when both sides shrink; with stretch, any
        // change on both sides counts, so upscaling is possible. For example, 500x500 into
        // 1000x1000 without stretch returns 1.
        if (!stretch && targetWidth < srcWidth && targetHeight < srcHeight 
                || stretch && targetWidth != srcWidth && targetHeight != srcHeight) {
            return (float) targetWidth / srcWidth;
        }
        return 1;
    }

    public static int computeMaxSampleSize(ImageSize imageSize) {
        int srcWidth = imageSize.getWidth();
        int srcHeight = imageSize.getHeight();
        ImageSize maxSize = maxBitmapSize; 
        int maxWidth = maxSize.getWidth();
        int maxHeight = maxSize.getHeight();

        // Ceiling division per side, for example a 5000-wide source over a 4096 max gives 2; the
        // larger of the two per-side factors is returned, and it need not be a power of two.
        int w = (int) Math.ceil((float) srcWidth / maxWidth);
        int h = (int) Math.ceil((float) srcHeight / maxHeight);

        return Math.max(w, h);
    }

    public static ImageSize getTargetSize(ImageTarget target, ImageSize defaultSize) {
        int targetWidth = target.getWidth();
        // Each side is handled separately: a zero or negative value, such as a MATCH_PARENT or
        // WRAP_CONTENT constant, is replaced by the default's side.
        if (targetWidth <= 0) {
            targetWidth = defaultSize.getWidth();
        }
        int targetHeight = target.getHeight();
        if (targetHeight <= 0) {
            targetHeight = defaultSize.getHeight();
        }
        return new ImageSize(targetWidth, targetHeight);
    }

}
