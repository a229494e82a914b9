// Stand-in for Android-Image-Cropper (not served): the options handed to the crop screen.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only guidelines is held, checked and parcelled here; the library's class carries, checks and
 * parcels many more crop options.
 */
public class CropImageOptions implements Parcelable {

    /** Whether the crop window shows its rule-of-thirds lines. */
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.OFF;

    public CropImageOptions() {
    }

    public void validate() {
        if (guidelines == null) throw new IllegalArgumentException("Cannot set guidelines to null");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.values()[in.readInt()];
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
