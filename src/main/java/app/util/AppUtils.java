/*
 * Static helpers shared across the app. The largest group reads and writes Parcel fields in
 * matched pairs. Each field has an int header carrying an id in the low 16 bits and a size in the
 * upper 16 bits, or in the int that follows when those bits are all set; a size of 0 marks a null
 * field. A writer opens an object with beginObjectHeader, writes its fields and closes it with
 * finishObjectHeader; a reader calls readObjectHeader, reads the fields, then calls checkOverread
 * with the returned end. Around these sit precondition checks, cached device-feature flags,
 * Retrofit service builders, SharedPreferences accessors, logging that in debug mode also appends
 * to a daily file, and bitmap and download helpers over OkHttp responses.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.RecentlyNonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import adgate.sdk.core.AdgateSdk;
import app.network.ApiService;
import app.network.AuthInterceptor;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;
import com.androidnetworking.common.ResponseType;
import com.androidnetworking.core.Core;
import com.androidnetworking.error.ANError;
import com.androidnetworking.internal.ProgressRunnable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.gson.JsonElement;
import com.google.gson.internal.Streams;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonWriter;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All members are static. The mutable static fields below are shared process-wide and are filled
 * lazily or by loadUserInfo; only getClock takes a lock.
 */
public class AppUtils {

    /** Settings: each host is read from a Java system property whose default is the given URL. */
    public static final String BASE_URL = System.getProperty("rewardr.backend.url", "https://www.service-host.example/");
    public static final String IP_LOOKUP_URL = System.getProperty("rewardr.iplookup.url", "http://ip-api.com");

    /**
     * Retrofit callbacks run on the main thread, as Retrofit does by itself on a device; on the JVM
     * host Retrofit would otherwise call back on OkHttp's thread, where no dialog or toast can be made.
     */
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * getApiService stores its service here on first call; createApiService never writes to it.
     */
    public static ApiService defaultService;
    public static ApiService ipLookupService;

    /**
     * Lazily cached device-feature answers. Null means not yet queried; once set, the value is
     * reused for every later Context.
     */
    public static Boolean isWatch;
    public static Boolean hasCnGoogle;
    public static Boolean cachedFlag;
    public static Boolean cachedFlagAlt;
    public static Boolean hasServicesUpdater;
    /**
     * Created on the first getClock call, under the DefaultClock class lock.
     */
    public static Clock clock;

    /**
     * Filled by loadUserInfo from the same preferences file that getUserId reads. Until then uid
     * is null and userId is 0.
     */
    public static String uid;
    public static int userId;

    /**
     * Maps a status code to its constant name. Codes without a case, such as 1, 9, 11 or 12, fall
     * to the default and give for example "unknown status code: 9".
     */
    public static String getStatusMessage(int statusCode) {
        switch (statusCode) {
            case -1:
                return "SUCCESS_CACHE";
            case 0:
                return "SUCCESS";
            case 2:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case 3:
                return "SERVICE_DISABLED";
            case 4:
                return "SIGN_IN_REQUIRED";
            case 5:
                return "INVALID_ACCOUNT";
            case 6:
                return "RESOLUTION_REQUIRED";
            case 7:
                return "NETWORK_ERROR";
            case 8:
                return "INTERNAL_ERROR";
            case 10:
                return "DEVELOPER_ERROR";
            case 13:
                return "ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            case 18:
                return "DEAD_CLIENT";
            case 19:
                return "REMOTE_EXCEPTION";
            case 20:
                return "CONNECTION_SUSPENDED_DURING_CALL";
            case 21:
                return "RECONNECTION_TIMED_OUT_DURING_UPDATE";
            case 22:
                return "RECONNECTION_TIMED_OUT";
            default:
                StringBuilder sb = new StringBuilder(32);
                sb.append("unknown status code: ");
                sb.append(statusCode);
                return sb.toString();
        }
    }

    /**
     * Converts dp using the system display metrics, with 160 dpi as scale 1. At 320 dpi, 10 dp
     * gives round(10 × 2.0) = 20 px; the app's own Resources are not consulted.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * (((float) Resources.getSystem().getDisplayMetrics().densityDpi) / ((float) 160)));
    }

    /**
     * Copies in chunks of bufferSize until read returns -1 and returns the total byte count. With
     * closeStreams set, both streams are closed on success and on failure; errors from close are
     * swallowed, and on failure the original throwable is rethrown after closing.
     */
    @Deprecated
    public static long copyStream(@RecentlyNonNull InputStream inputStream, @RecentlyNonNull OutputStream outputStream, boolean closeStreams, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        while (true) {
            try {
                int read = inputStream.read(buffer, 0, buffer.length);
                if (read == -1) {
                    break;
                }
                // Counts only the bytes actually read, which can be fewer than the buffer length.
                total += (long) read;
                outputStream.write(buffer, 0, read);
            } catch (Throwable t) {
                if (closeStreams) {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                throw t;
            }
        }
        if (closeStreams) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return total;
    }

    /**
     * Reads a string field whose header was already read. Size 0 marks a field written as null and
     * yields null. Otherwise the position is set to payload start plus size afterwards, so bytes
     * the string reader leaves behind are skipped and the next header is read at the right place.
     */
    @RecentlyNonNull
    public static String readString(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        // Captured after readSize, because for an extended header readSize consumes the size int
        // and the payload begins only after it.
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        String readString = parcel.readString();
        parcel.setDataPosition(dataPosition + readSize);
        return readString;
    }

    /**
     * Same size-0-is-null and skip-to-end framing as readString, for a list of strings.
     */
    @RecentlyNonNull
    public static ArrayList<String> readStringList(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        ArrayList<String> createStringArrayList = parcel.createStringArrayList();
        parcel.setDataPosition(dataPosition + readSize);
        return createStringArrayList;
    }

    /**
     * Returns one shared DefaultClock, created lazily. The lock on the DefaultClock class keeps
     * two threads from each creating one.
     */
    @Deprecated
    @RecentlyNonNull
    public static Clock getClock() {
        Clock result;
        synchronized (DefaultClock.class) {
            if (clock == null) {
                clock = new DefaultClock();
            }
            result = clock;
        }
        return result;
    }

    /**
     * Fixed-size fields carry no null marker: the header size must be exactly 4 bytes, or
     * checkObjectSize throws a ParseException.
     */
    public static int readInt(@RecentlyNonNull Parcel parcel, int header) {
        checkObjectSize(parcel, header, 4);
        return parcel.readInt();
    }

    /**
     * Same as readInt, but the size must be 8.
     */
    public static long readLong(@RecentlyNonNull Parcel parcel, int header) {
        checkObjectSize(parcel, header, 8);
        return parcel.readLong();
    }

    /**
     * Unlike readLong, this accepts a size of 0 as a null value; any size other than 0 or 8
     * throws.
     */
    @RecentlyNonNull
    public static Long readLongObject(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        if (readSize == 0) {
            return null;
        }
        checkSize(parcel, header, readSize, 8);
        return parcel.readLong();
    }

    public static float readFloat(@RecentlyNonNull Parcel parcel, int header) {
        checkObjectSize(parcel, header, 4);
        return parcel.readFloat();
    }

    /**
     * Booleans travel as a 4-byte int, and any non-zero value reads as true.
     */
    public static boolean readBoolean(@RecentlyNonNull Parcel parcel, int header) {
        checkObjectSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    /**
     * Same null-on-0 and skip-to-end framing as readString, for a Bundle.
     */
    @RecentlyNonNull
    public static Bundle readBundle(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        Bundle readBundle = parcel.readBundle();
        parcel.setDataPosition(dataPosition + readSize);
        return readBundle;
    }

    /**
     * The creator reads the payload itself. Resetting the position to start plus size afterwards
     * means a creator that reads fewer bytes than the field holds does not shift the following
     * fields.
     */
    @RecentlyNonNull
    public static <T extends Parcelable> T readParcelable(@RecentlyNonNull Parcel parcel, int header, @RecentlyNonNull Parcelable.Creator<T> creator) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        T parcelable = creator.createFromParcel(parcel);
        parcel.setDataPosition(dataPosition + readSize);
        return parcelable;
    }

    /**
     * Same framing as readParcelable, with the Parcel building the whole list through the creator.
     */
    @RecentlyNonNull
    public static <T> ArrayList<T> readTypedArrayList(@RecentlyNonNull Parcel parcel, int header, @RecentlyNonNull Parcelable.Creator<T> creator) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        ArrayList<T> createTypedArrayList = parcel.createTypedArrayList(creator);
        parcel.setDataPosition(dataPosition + readSize);
        return createTypedArrayList;
    }

    /**
     * Same framing as readTypedArrayList, producing an array instead of a list.
     */
    @RecentlyNonNull
    public static <T> T[] readTypedArray(@RecentlyNonNull Parcel parcel, int header, @RecentlyNonNull Parcelable.Creator<T> creator) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        T[] array = parcel.createTypedArray(creator);
        parcel.setDataPosition(dataPosition + readSize);
        return array;
    }

    /**
     * Same null-on-0 and skip-to-end framing, for a byte array.
     */
    @RecentlyNonNull
    public static byte[] readByteArray(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        byte[] createByteArray = parcel.createByteArray();
        parcel.setDataPosition(dataPosition + readSize);
        return createByteArray;
    }

    /**
     * Same framing, for an int array.
     */
    @RecentlyNonNull
    public static int[] readIntArray(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        int[] createIntArray = parcel.createIntArray();
        parcel.setDataPosition(dataPosition + readSize);
        return createIntArray;
    }

    /**
     * Same framing, for a String array.
     */
    @RecentlyNonNull
    public static String[] readStringArray(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        String[] createStringArray = parcel.createStringArray();
        parcel.setDataPosition(dataPosition + readSize);
        return createStringArray;
    }

    /**
     * Same framing, for a binder reference.
     */
    @RecentlyNonNull
    public static IBinder readStrongBinder(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        int dataPosition = parcel.dataPosition();
        if (readSize == 0) {
            return null;
        }
        IBinder readStrongBinder = parcel.readStrongBinder();
        parcel.setDataPosition(dataPosition + readSize);
        return readStrongBinder;
    }

    // The size sits in the upper 16 bits of the header unless they are all set, then it follows as an int
    public static int readSize(@RecentlyNonNull Parcel parcel, int header) {
        // -65536 is 0xFFFF0000. For header 0x00080003 the upper bits hold 0x0008, so the size is 8
        // and nothing more is read. For 0xFFFF0003, as writeObjectHeader produces, the next int in
        // the parcel is consumed as the size.
        return (header & -65536) != -65536 ? (header >> 16) & 65535 : parcel.readInt();
    }

    /**
     * Takes the size from the header itself, so for an extended header it consumes the following
     * int. A mismatch gives a message such as "Expected size 4 got 8 (0x8)".
     */
    public static void checkObjectSize(Parcel parcel, int header, int expected) {
        int readSize = readSize(parcel, header);
        if (readSize != expected) {
            String hexString = Integer.toHexString(readSize);
            StringBuilder sb = new StringBuilder(hexString.length() + 46);
            sb.append("Expected size ");
            sb.append(expected);
            sb.append(" got ");
            sb.append(readSize);
            sb.append(" (0x");
            sb.append(hexString);
            sb.append(")");
            throw new SafeParcelReader.ParseException(sb.toString(), parcel);
        }
    }

    /**
     * Same check as checkObjectSize, but for a size the caller has already read, so nothing more
     * is taken from the parcel.
     */
    public static void checkSize(Parcel parcel, int header, int size, int expected) {
        if (size != expected) {
            String hexString = Integer.toHexString(size);
            StringBuilder sb = new StringBuilder(hexString.length() + 46);
            sb.append("Expected size ");
            sb.append(expected);
            sb.append(" got ");
            sb.append(size);
            sb.append(" (0x");
            sb.append(hexString);
            sb.append(")");
            throw new SafeParcelReader.ParseException(sb.toString(), parcel);
        }
    }

    /**
     * Throws unless the current thread's Looper is the main Looper; a thread with no Looper fails
     * too.
     */
    public static void checkMainThread(@RecentlyNonNull String errorMessage) {
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * The inverse of checkMainThread: throws only when called on the main thread.
     */
    public static void checkNotMainThread(@RecentlyNonNull String errorMessage) {
        if (!(Looper.getMainLooper() != Looper.myLooper())) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Compares Looper identity. A thread without a Looper is named "null current looper" in the
     * message, giving "Must be called on <handler thread> thread, but got null current looper.".
     */
    public static void checkLooper(@RecentlyNonNull Handler handler) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != handler.getLooper()) {
            String currentName = myLooper != null ? myLooper.getThread().getName() : "null current looper";
            String handlerName = handler.getLooper().getThread().getName();
            StringBuilder sb = new StringBuilder(currentName.length() + 36 + handlerName.length());
            sb.append("Must be called on ");
            sb.append(handlerName);
            sb.append(" thread, but got ");
            sb.append(currentName);
            sb.append(".");
            throw new IllegalStateException(sb.toString());
        }
    }

    /**
     * The feature answer is cached in isWatch on the first call. Later calls skip the feature
     * query but still fetch the PackageManager.
     */
    @TargetApi(20)
    public static boolean isWatchDevice(@RecentlyNonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (isWatch == null) {
            PlatformVersion.isAtLeastKitKatWatch();
            isWatch = packageManager.hasSystemFeature("android.hardware.type.watch");
        }
        return isWatch;
    }

    @TargetApi(21)
    public static boolean isCnGoogleDevice(@RecentlyNonNull Context context) {
        return hasCnGoogleFeature(context);
    }

    /**
     * Cached in hasCnGoogle; isCnGoogleDevice delegates here.
     */
    @TargetApi(21)
    public static boolean hasCnGoogleFeature(@RecentlyNonNull Context context) {
        if (hasCnGoogle == null) {
            hasCnGoogle = context.getPackageManager().hasSystemFeature("cn.google");
        }
        return hasCnGoogle;
    }

    /**
     * True only when both system features are present. The combined answer is cached, so each
     * feature is queried at most once.
     */
    public static boolean hasServicesUpdaterFeature(@RecentlyNonNull Context context) {
        if (hasServicesUpdater == null) {
            PackageManager packageManager = context.getPackageManager();
            hasServicesUpdater = packageManager.hasSystemFeature("com.google.android.feature.services_updater") && packageManager.hasSystemFeature("cn.google.services");
        }
        return hasServicesUpdater;
    }

    /**
     * Combines the cached watch and feature checks with a platform-version test.
     */
    @TargetApi(26)
    public static boolean isWearDevice(@RecentlyNonNull Context context) {
        return isWatchDevice(context) && hasCnGoogleFeature(context) && !PlatformVersion.isAtLeastO();
    }

    /**
     * With a null bundle and writeNull set, only the header id|0 is written: its upper 16 bits
     * give size 0, which the read methods turn back into null. With writeNull false the field is
     * left out entirely. A non-null bundle goes under an extended header whose size is patched
     * after writing.
     */
    public static void writeBundle(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        // writeObjectHeader leaves a placeholder size and returns where the payload begins.
        // finishObjectHeader must get that same value to patch the placeholder.
        int start = writeObjectHeader(parcel, id);
        parcel.writeBundle(bundle);
        finishObjectHeader(parcel, start);
    }

    /**
     * Same null handling and back-patched header as writeBundle, for a byte array.
     */
    public static void writeByteArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull byte[] bytes, boolean writeNull) {
        if (bytes == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        parcel.writeByteArray(bytes);
        finishObjectHeader(parcel, start);
    }

    /**
     * Same null handling and header framing as writeBundle, for a binder.
     */
    public static void writeBinder(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull IBinder iBinder, boolean writeNull) {
        if (iBinder == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        parcel.writeStrongBinder(iBinder);
        finishObjectHeader(parcel, start);
    }

    /**
     * A Long has a fixed size, so no back-patching is needed. 524288 is 8 << 16, which puts size 8
     * straight into the header, as readLongObject expects.
     */
    public static void writeLongObject(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Long value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        parcel.writeInt(id | 524288);
        parcel.writeLong(value);
    }

    /**
     * Same null handling and header framing as writeBundle; flags go through unchanged to the
     * parcelable's own writer.
     */
    public static void writeParcelable(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishObjectHeader(parcel, start);
    }

    /**
     * Same null handling and header framing as writeBundle, for a string.
     */
    public static void writeString(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        parcel.writeString(value);
        finishObjectHeader(parcel, start);
    }

    /**
     * Same null handling and header framing as writeBundle, for a string array.
     */
    public static void writeStringArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String[] strings, boolean writeNull) {
        if (strings == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        parcel.writeStringArray(strings);
        finishObjectHeader(parcel, start);
    }

    /**
     * Same null handling and header framing as writeBundle, for a string list.
     */
    public static void writeStringList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<String> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        parcel.writeStringList(list);
        finishObjectHeader(parcel, start);
    }

    /**
     * The payload is the element count, then, per element, a single 0 int for a null entry or a
     * length-prefixed entry from writeLengthPrefixedParcelable. The whole sequence sits inside one
     * patched object header.
     */
    public static <T extends Parcelable> void writeParcelableArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull T[] items, int flags, boolean writeNull) {
        if (items == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        int length = items.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            Parcelable parcelable = items[index];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeLengthPrefixedParcelable(parcel, parcelable, flags);
            }
        }
        finishObjectHeader(parcel, start);
    }

    /**
     * Same layout as writeParcelableArray, except each element is always written with flags 0.
     */
    public static <T extends Parcelable> void writeParcelableList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List<T> list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                parcel.writeInt(id | 0);
            }
            return;
        }
        int start = writeObjectHeader(parcel, id);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            Parcelable parcelable = list.get(index);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeLengthPrefixedParcelable(parcel, parcelable, 0);
            }
        }
        finishObjectHeader(parcel, start);
    }

    /**
     * Serializes the element through Gson's built-in JsonElement type adapter.
     */
    public static void writeWithSerializer(JsonWriter writer, JsonElement value) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, value);
    }

    /**
     * Built once and cached in defaultService. No OkHttp client is set, so Retrofit supplies its
     * own, without the auth interceptor and long timeouts that createApiService adds. Callbacks go
     * through MAIN_THREAD.
     */
    public static ApiService getApiService() {
        if (defaultService == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BASE_URL);
            builder.callbackExecutor(MAIN_THREAD);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            defaultService = builder.build().create(ApiService.class);
        }
        return defaultService;
    }

    /**
     * Requests the storage permission only in debug mode, which is also the only mode in which the
     * logging helpers reach writeLogToFile. Nothing happens if the permission is already granted;
     * request code 1 is what the activity's permission callback will receive.
     */
    public static void requestStoragePermission(Activity activity) {
        if (AdgateSdk.getInstance().debugMode && ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Returns the telephony service's operator name, lowercased.
     */
    public static String getNetworkOperatorName(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase();
    }

    /**
     * Concatenates several build properties with no separator and lowercases the result, so the
     * same build gives the same string on every call.
     */
    public static String getDeviceFingerprint() {
        return (Build.FINGERPRINT + Build.DEVICE + Build.MODEL + Build.BRAND + Build.PRODUCT + Build.MANUFACTURER + Build.HARDWARE).toLowerCase();
    }

    /**
     * Stored with apply, so the disk write is asynchronous; getReferrer reads the same file and
     * key.
     */
    public static void saveReferrer(Context context, String referrer) {
        context.getSharedPreferences("referrer_pref", Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).apply();
    }

    /**
     * A null loginTime throws when unboxed in putLong.
     */
    public static void saveLoginTime(Context context, Long loginTime) {
        SharedPreferences.Editor edit = context.getSharedPreferences("login_time", Context.MODE_PRIVATE).edit();
        edit.putLong("user_login_time", loginTime);
        edit.apply();
    }

    /**
     * Must run before code reads the static uid and userId; missing values become "" and -1.
     */
    public static void loadUserInfo(Context context) {
        userId = getUserId(context);
        uid = context.getSharedPreferences("Humm", Context.MODE_PRIVATE).getString("uid", "");
    }

    /**
     * Returns -1 when no id has been stored.
     */
    public static int getUserId(Context context) {
        return context.getSharedPreferences("Humm", Context.MODE_PRIVATE).getInt("user_id", -1);
    }

    /**
     * Returns null until saveReferrer has run.
     */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences("referrer_pref", Context.MODE_PRIVATE).getString("referrer", null);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Maps a numeric offerwall id to its display name. Ids without a case, such as 14, 15 and 17,
     * and anything out of range give an empty string.
     */
    public static String getOfferwallName(int offerwallId) {
        switch (offerwallId) {
            case 0:
                return "Ironsource";
            case 1:
                return "Pollfish";
            case 2:
                return "Adgate";
            case 3:
                return "Offertoro";
            case 4:
                return "Adgem";
            case 5:
                return "Obroro";
            case 6:
                return "Ayet";
            case 7:
                return "Offerdaddy";
            case 8:
                return "Tapjoy";
            case 9:
                return "CPALead";
            case 10:
                return "Adwork";
            case 11:
                return "Wannads";
            case 12:
                return "Bitlabs";
            case 13:
                return "SaySo";
            case 16:
                return "CytaTro";
            case 18:
                return "TapResearch";
            case 19:
                return "Buzzvil";
            case 20:
                return "CPX Research";
            case 21:
                return "Precision Sample";
            case 22:
                return "HangMyAds";
            case 23:
                return "Monlix";
            default:
                return "";
        }
    }

    /**
     * Builds a fresh service on every call, never cached. Each request passes through an
     * AuthInterceptor built from the given context, and reads and connects may each take up to 10
     * minutes before timing out.
     */
    public static ApiService createApiService(Context context) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(BASE_URL);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new AuthInterceptor(context));
        clientBuilder.readTimeout(10L, TimeUnit.MINUTES);
        clientBuilder.connectTimeout(10L, TimeUnit.MINUTES);
        builder.client(clientBuilder.build());
        builder.callbackExecutor(MAIN_THREAD);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        return builder.build().create(ApiService.class);
    }

    /**
     * Null and empty both fail, via TextUtils.isEmpty. The message object becomes text through
     * String.valueOf, so a null message gives "null".
     */
    @RecentlyNonNull
    public static String checkNotEmpty(String string, @RecentlyNonNull Object errorMessage) {
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        throw new IllegalArgumentException(String.valueOf(errorMessage));
    }

    /**
     * Returns the reference unchanged, or throws a NullPointerException with the fixed message
     * "null reference".
     */
    public static <T> T requireNonNull(T reference) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException("null reference");
    }

    /**
     * Opens an outer object. 20293 is 0x4F45, the low-16-bit value readObjectHeader insists on.
     * The returned position must later be passed to finishObjectHeader.
     */
    public static int beginObjectHeader(@RecentlyNonNull Parcel parcel) {
        return writeObjectHeader(parcel, 20293);
    }

    /**
     * Steps back 4 bytes to the placeholder from writeObjectHeader, stores the payload length
     * there, then returns to the end. Example: a payload starting at 8 and ending at 28 stores 20
     * at position 4.
     */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int dataPosition = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(dataPosition - start);
        parcel.setDataPosition(dataPosition);
    }

    // Writes the id with a placeholder size and returns the position where the payload starts
    public static int writeObjectHeader(Parcel parcel, int id) {
        // -65536 sets all upper 16 bits, which tells readSize to take the size from the following
        // int rather than from the header.
        parcel.writeInt(id | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Passes a Writer through as is and wraps any other Appendable through Gson's adapter.
     */
    public static Writer asWriter(Appendable appendable) {
        return appendable instanceof Writer ? (Writer) appendable : Streams.writerForAppendable(appendable);
    }

    /**
     * Fails with a NullPointerException before GoogleSignIn is reached when the options are null.
     */
    public static GoogleSignInClient createSignInClient(Activity activity, GoogleSignInOptions googleSignInOptions) {
        return GoogleSignIn.getClient(activity, requireNonNull(googleSignInOptions));
    }

    /**
     * Same check as checkNotEmpty, with a fixed message.
     */
    @RecentlyNonNull
    public static String requireNonEmpty(@RecentlyNonNull String string) {
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        throw new IllegalArgumentException("Given String is empty or null");
    }

    /**
     * Writes into a pooled Parcel, copies out its raw bytes and recycles the Parcel; unmarshall
     * reverses this.
     */
    @RecentlyNonNull
    public static <T extends SafeParcelable> byte[] marshallParcelable(@RecentlyNonNull T safeParcelable) {
        Parcel parcel = Parcel.obtain();
        safeParcelable.writeToParcel(parcel, 0);
        byte[] marshall = parcel.marshall();
        parcel.recycle();
        return marshall;
    }

    /**
     * Same byte encoding as marshallParcelable, stored as a byte-array extra under name.
     */
    public static <T extends SafeParcelable> void putParcelableExtra(@RecentlyNonNull T parcelable, @RecentlyNonNull Intent intent, @RecentlyNonNull String name) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] marshall = parcel.marshall();
        parcel.recycle();
        intent.putExtra(name, marshall);
    }

    /**
     * Loads the bytes into a pooled Parcel and rewinds to position 0 so the creator reads from the
     * first byte. The Parcel is recycled once the object is built.
     */
    @RecentlyNonNull
    public static <T extends SafeParcelable> T unmarshall(@RecentlyNonNull byte[] bytes, @RecentlyNonNull Parcelable.Creator<T> creator) {
        requireNonNull(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        T createFromParcel = creator.createFromParcel(parcel);
        parcel.recycle();
        return createFromParcel;
    }

    /**
     * When the status has a resolution, the ResolvableApiException subtype is returned instead.
     */
    public static ApiException toApiException(@RecentlyNonNull Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    /**
     * Writes a placeholder int, then the parcelable, then back-fills the placeholder with the
     * payload length. An entry starting at 100 with a 12-byte payload stores 12 at 100, the
     * payload at 104 to 116, and leaves the position at 116.
     */
    public static <T extends Parcelable> void writeLengthPrefixedParcelable(Parcel parcel, T parcelable, int flags) {
        int lengthPosition = parcel.dataPosition();
        parcel.writeInt(1);
        int payloadStart = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);
        int payloadEnd = parcel.dataPosition();
        parcel.setDataPosition(lengthPosition);
        parcel.writeInt(payloadEnd - payloadStart);
        parcel.setDataPosition(payloadEnd);
    }

    /**
     * Throws a NullPointerException with no message; checkNotNullWithMessage adds one.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws an IllegalArgumentException with no message when false; requireTrue below behaves the
     * same.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void requireTrue(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Throws an IllegalStateException with no message; checkStateWithMessage adds one.
     */
    public static void requireState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkStateWithMessage(boolean expression, @RecentlyNonNull Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    /**
     * first must have the same length as second or be exactly one longer. Example: "ace" and "bd"
     * give "abcde".
     */
    public static String interleave(String first, String second) {
        // Only a length difference of 0 or 1 passes. "ab" with "abc" fails because first is
        // shorter.
        if (first.length() - second.length() < 0 || first.length() - second.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        for (int i = 0; i < first.length(); i++) {
            sb.append(first.charAt(i));
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Up to 256 entries use an ArrayMap. Larger maps get load factor 1.0, so size entries fit in the
     * initial capacity without a rehash.
     */
    public static <K, V> Map<K, V> createMap(int size, boolean useDefaultLoadFactor) {
        if (size <= 256) {
            return new ArrayMap<>(size);
        }
        return new HashMap<>(size, 1.0f);
    }

    /**
     * Small sizes get an ArraySet; the limit is 128 with the default load factor and 256 without.
     * Example: size 200 with useDefaultLoadFactor gives HashSet(200, 0.75f), and without it an
     * ArraySet.
     */
    public static <T> Set<T> createSet(int size, boolean useDefaultLoadFactor) {
        return size <= (useDefaultLoadFactor ? 128 : 256) ? new ArraySet<>(size) : new HashSet<>(size, useDefaultLoadFactor ? 0.75f : 1.0f);
    }

    /**
     * The same reference, including two nulls, counts as equal. A null a against a non-null b does
     * not; otherwise a.equals(b) decides.
     */
    public static boolean equalsNullSafe(Object a, Object b) {
        boolean equal = true;
        if (a == b) {
            return true;
        }
        if (a != null) {
            equal = a.equals(b);
        } else {
            equal = false;
        }
        return equal;
    }

    /**
     * Builds a decimal id with the process id in the upper 32 bits and the lock's identity hash in
     * the lower ones, then appends tag when it is non-empty. Example: pid 1 and hash 5 give
     * 4294967301, so tag "x" yields "4294967301x".
     */
    @RecentlyNonNull
    public static String getWakeLockTag(@RecentlyNonNull PowerManager.WakeLock wakeLock, @RecentlyNonNull String tag) {
        String id = String.valueOf((((long) android.os.Process.myPid()) << 32) | ((long) System.identityHashCode(wakeLock)));
        String suffix = TextUtils.isEmpty(tag) ? "" : tag;
        return suffix.length() != 0 ? id.concat(suffix) : new String(id);
    }

    /**
     * Returns the SHA-1 of the UTF-8 bytes as 40 uppercase hex digits (20 bytes, two digits each).
     * Returns null if the algorithm or the encoding is unavailable.
     */
    public static String sha1Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = text.getBytes("UTF-8");
            digest.update(bytes, 0, bytes.length);
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null array contains nothing, so the result is false.
     */
    public static boolean containsInt(@RecentlyNonNull int[] arr, int value) {
        if (arr == null) {
            return false;
        }
        for (int item : arr) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called after all fields of an object are read, with the end returned by readObjectHeader.
     * Any other position, short of the end or past it, throws.
     */
    public static void checkOverread(@RecentlyNonNull Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            StringBuilder sb = new StringBuilder(37);
            sb.append("Overread allowed size end=");
            sb.append(end);
            throw new SafeParcelReader.ParseException(sb.toString(), parcel);
        }
    }

    /**
     * Reads the outer header, checks its low 16 bits against the marker that beginObjectHeader
     * writes, and returns the absolute end position of the object's payload.
     */
    public static int readObjectHeader(@RecentlyNonNull Parcel parcel) {
        int readInt = parcel.readInt();
        int readSize = readSize(parcel, readInt);
        char c = (char) readInt;
        int dataPosition = parcel.dataPosition();
        if (c != '\u4f45') {
            String hexString = Integer.toHexString(readInt);
            StringBuilder sb = new StringBuilder(hexString.length() + 35);
            sb.append("Expected object header. Got 0x");
            sb.append(hexString);
            throw new SafeParcelReader.ParseException(sb.toString(), parcel);
        } else if (readSize + dataPosition < dataPosition || readSize + dataPosition > parcel.dataSize()) {
            StringBuilder sb2 = new StringBuilder(54);
            sb2.append("Size read is invalid start=");
            sb2.append(dataPosition);
            sb2.append(" end=");
            sb2.append(dataPosition + readSize);
            throw new SafeParcelReader.ParseException(sb2.toString(), parcel);
        } else {
            return readSize + dataPosition;
        }
    }

    /**
     * Lets a reader step over a field it does not handle. It reads the size, consuming the extra
     * int for an extended header, then jumps past the payload.
     */
    public static void skipObject(@RecentlyNonNull Parcel parcel, int header) {
        int readSize = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + readSize);
    }

    /**
     * Does nothing for empty messages or outside debug mode. Otherwise it logs, then appends
     * "Error: " plus the message to the daily log file.
     */
    public static void logError(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (AdgateSdk.getInstance().debugMode) {
                Log.e("AdGateMedia", message);
                writeLogToFile("Error: " + message);
            }
        }
    }

    /**
     * Logs at info level under the tag with its "TransportRuntime." prefix added.
     */
    public static void logInfo(String tag, String message) {
        Log.i(withTransportTag(tag), message);
    }

    public static void logDebugFormatted(String tag, String format, Object arg) {
        Log.d(withTransportTag(tag), String.format(format, new Object[]{arg}));
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        Log.e(withTransportTag(tag), message, throwable);
    }

    /**
     * Checks and logs with the raw tag, without the prefix the other tag helpers add.
     */
    public static void logVerbose(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void logDebugArgs(String tag, String format, Object... args) {
        Log.d(withTransportTag(tag), String.format(format, args));
    }

    public static void logWarn(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }

    /**
     * Example: tag "Uploader" becomes "TransportRuntime.Uploader"; 21 is only the builder's
     * starting capacity.
     */
    public static String withTransportTag(String tag) {
        StringBuilder sb = new StringBuilder(21);
        sb.append("TransportRuntime.");
        sb.append(tag);
        return sb.toString();
    }

    public static void checkArgumentWithMessage(boolean expression, @RecentlyNonNull Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgumentFormatted(boolean expression, @RecentlyNonNull String format, @RecentlyNonNull Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }

    public static <T> T checkNotNullWithMessage(@RecentlyNonNull T reference, @RecentlyNonNull Object errorMessage) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(String.valueOf(errorMessage));
    }

    /**
     * Same gating as logError, but the file line gets no prefix.
     */
    public static void logDebug(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (AdgateSdk.getInstance().debugMode) {
                Log.d("AdGateMedia", message);
                writeLogToFile(message);
            }
        }
    }

    /**
     * Same gating as logError, with a "Warning: " prefix in the file.
     */
    public static void logWarning(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (AdgateSdk.getInstance().debugMode) {
            Log.w("AdGateMedia", message);
            writeLogToFile("Warning: " + message);
        }
    }

    /**
     * Streams the response body into path/fileName in 2048-byte chunks, creating the directory
     * first when it is missing. Read and write errors reach the caller as IOException.
     */
    public static void downloadToFile(Response response, String path, String fileName) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        byte[] buff = new byte[2048];
        int current;

        try {
            is = response.body().source().inputStream();
            File mediaFile = new File(path);
            // The mkdirs result is not checked; a failure surfaces when FileOutputStream cannot
            // open the file.
            if (!mediaFile.exists()) {
                mediaFile.mkdirs();
            }

            File media = new File(mediaFile, fileName);
            os = new FileOutputStream(media);
            while ((current = is.read(buff)) != -1) {
                os.write(buff, 0, current);
            }
            os.flush();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the body into a Bitmap. With both bounds 0 it decodes at full size; otherwise it
     * subsamples, then scales down to the target from computeTargetSize. A null result becomes an
     * ANError response.
     */
    public static ANResponse<Bitmap> decodeBitmap(Response response, int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        byte[] byteArr = new byte[0];
        try {
            // A read failure leaves the empty array, which decodes to null and so becomes an
            // ANError response.
            byteArr = Okio.buffer(response.body().source()).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (maxWidth == 0 && maxHeight == 0) {
            options.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
        } else {
            // The first pass decodes only the bounds, filling outWidth and outHeight without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;

            // Height uses the same helper with the arguments swapped. Example: a 1000×800 image
            // with max 200×200 and CENTER_INSIDE gives 200 wide and 160 high.
            int desiredWidth = computeTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = computeTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            options.inJustDecodeBounds = false;

            // Continuing the example: min(1000/200, 800/160) = 5, so the loop doubles 1→2→4 and
            // stops before 8, decoding at about 250×200.
            double desiredRatio = Math.min(((double) actualWidth) / desiredWidth, ((double) actualHeight) / desiredHeight);
            float sampleSize = 1.0f;
            while (sampleSize * 2 <= desiredRatio) {
                sampleSize *= 2;
            }
            options.inSampleSize = (int) sampleSize;

            Bitmap sampledBitmap = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length, options);
            // A sample that already fits is kept. Otherwise, as with 250×200 against 200×160, it
            // is scaled to the exact target and the larger copy is recycled.
            if (sampledBitmap == null || (sampledBitmap.getWidth() <= desiredWidth && sampledBitmap.getHeight() <= desiredHeight)) {
                bitmap = sampledBitmap;
            } else {
                bitmap = Bitmap.createScaledBitmap(sampledBitmap, desiredWidth, desiredHeight, true);
                sampledBitmap.recycle();
            }
        }
        return bitmap == null ? new ANResponse<>(new ANError(response)) : new ANResponse<>(bitmap);
    }

    /**
     * Leaves the body open when the request asks for the raw OkHttp response, so that caller can
     * still read it. Failures while closing are ignored.
     */
    public static void closeResponseBody(Response response, ANRequest request) {
        if (request.getResponseAs() != ResponseType.OK_HTTP_RESPONSE && response != null && response.body() != null && response.body().source() != null) {
            try {
                response.body().source().close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns the size along one axis. decodeBitmap calls it once for width and once for height,
     * with the primary and secondary arguments swapped.
     */
    public static int computeTargetSize(int maxPrimary, int maxSecondary, int actualPrimary, int actualSecondary, ImageView.ScaleType scaleType) {
        // No bounds requested: keep the natural size
        if (maxPrimary == 0 && maxSecondary == 0) {
            return actualPrimary;
        }

        // Stretched to fill: the requested size wins when given
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return maxPrimary == 0 ? actualPrimary : maxPrimary;
        }

        // Only the other dimension is bounded: scale by its ratio
        if (maxPrimary == 0) {
            // Example: 1000×800 with only the height bounded at 200 gives 1000 × 200/800 = 250.
            return (int) (actualPrimary * ((double) maxSecondary / actualSecondary));
        }

        if (maxSecondary == 0) {
            // Only this axis is bounded, so its bound is used as is.
            return maxPrimary;
        }

        // Both bounded: keep the aspect ratio, covering the bounds for CENTER_CROP and fitting inside them otherwise
        double ratio = (double) actualSecondary / actualPrimary;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            // Example: 1000×800 into 200×200 has ratio 0.8; 200 × 0.8 = 160 < 200, so width
            // becomes 200/0.8 = 250, and the result covers the height.
            return (maxPrimary * ratio < maxSecondary) ? (int) (maxSecondary / ratio) : maxPrimary;
        } else {
            // With the same numbers, 160 is not above 200, so width stays 200. The height call
            // gets ratio 1.25; 250 > 200, so it returns 200/1.25 = 160.
            return (maxPrimary * ratio > maxSecondary) ? (int) (maxSecondary / ratio) : maxPrimary;
        }
    }

    /**
     * Hands the progress values to the networking core's main-thread executor, so the runnable
     * runs there rather than on the caller's thread.
     */
    public static void postProgress(long downloaded, long total, long extra, boolean isDownload) {
        Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(new ProgressRunnable(downloaded, total, extra, isDownload));
    }

    /**
     * Appends one line, "time: msg", to a file named after the current day under an app folder on
     * external storage, creating the folder and file on first use. If the file cannot be created
     * the message is dropped; write errors are only printed.
     */
    @SuppressLint("SimpleDateFormat")
    public static void writeLogToFile(String msg) {
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        String currentTime = new SimpleDateFormat("HH:mm:ss.S").format(Calendar.getInstance().getTime());
        String tag = "adgatemedia";

        String subFolderName = "log-" + currentDate + ".txt";
        File logFile = new File(Environment.getExternalStorageDirectory() + "/" + tag + "/" + subFolderName);
        if (!logFile.exists()) {
            try {
                File directory = logFile.getParentFile();
                directory.mkdirs();
                boolean result = logFile.createNewFile();
                // createNewFile returns false when the file already exists by this point; the
                // message is then dropped rather than appended.
                if (!result) {
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // Append mode keeps the day's earlier lines, and try-with-resources flushes and closes the
        // writer.
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            buf.append(currentTime);
            buf.append(": ");
            buf.append(msg);
            buf.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
