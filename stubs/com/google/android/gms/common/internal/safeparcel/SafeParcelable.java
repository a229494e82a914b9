// Stand-in for the closed Google Play services basement library: marker for Play services' parcelable types.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
}
