/*
 * Gathers the app's top-level helpers, which Java callers reach as static methods of SdkUtils. The
 * helpers cover building image-picker intents and checking camera and storage permissions, POST
 * and GET calls to a configurable host with retry and gzip handling, and stream copying with
 * progress callbacks. They also cover reflection type helpers for Gson and Moshi, coroutine and
 * RxJava plumbing, and small collection, number and character utilities. The only mutable shared
 * state is the four volatile assembly-hook fields, which onAssembly reads. startImagePicker
 * depends on needsCameraPermission, getPickImageUri and queryImageIntents, and the coroutine
 * helpers rely on resume modes where isCancellableMode treats 1 as cancellable.
 */
@file:JvmName("SdkUtils")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package sdk.helpers

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataOutputStream
import java.io.EOFException
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.io.Writer
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.resumeCancellable
import kotlinx.coroutines.resumeDirect

@JvmField
@Volatile
var flowableAssemblyHook: io.reactivex.functions.Function<io.reactivex.Flowable<*>, io.reactivex.Flowable<*>>? = null

@JvmField
@Volatile
var maybeAssemblyHook: io.reactivex.functions.Function<io.reactivex.Maybe<*>, io.reactivex.Maybe<*>>? = null

@JvmField
@Volatile
var observableAssemblyHook: io.reactivex.functions.Function<io.reactivex.Observable<*>, io.reactivex.Observable<*>>? = null

@JvmField
@Volatile
var completableAssemblyHook: io.reactivex.functions.Function<io.reactivex.Completable, io.reactivex.Completable>? = null

/**
 * asList gives a fixed-size list backed by the array, so writes through either one show in the
 * other; use arrayToMutableList for an independent, growable copy.
 */
fun <T> arrayToList(array: Array<T>): List<T> {
    return array.asList()
}

/**
 * Uses the system display density and truncates toward zero, e.g. 10 dp at density 2.625 gives
 * 26.25 and returns 26.
 */
fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().getDisplayMetrics().density).toInt()
}

// True when CAMERA is declared in the manifest but not granted yet.
fun needsCameraPermission(context: Context): Boolean {
    val packageName = context.getPackageName()
    var cameraDeclared = false
    try {
        // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission entries;
        // it is null when the app declares none, which leaves cameraDeclared false.
        val requestedPermissions = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        if (requestedPermissions != null && requestedPermissions.size > 0) {
            for (permission in requestedPermissions) {
                if (permission.equals(Manifest.permission.CAMERA, ignoreCase = true)) {
                    cameraDeclared = true
                    break
                }
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // Ignore
    }
    // An undeclared CAMERA permission never needs a request, so the grant check only matters once
    // the manifest declares it.
    return cameraDeclared && context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
}

/**
 * Every pick uses the same file name in the external cache directory, so each capture overwrites
 * the previous one. Null is returned when getExternalCacheDir returns null, for example when
 * external storage is unavailable.
 */
fun getPickImageUri(context: Context): Uri? {
    val externalCacheDir  = context.getExternalCacheDir()
    if (externalCacheDir != null) {
        return Uri.fromFile(File(externalCacheDir.path, "pickImageResult.jpeg"))
    }
    return null
}

fun startImagePicker(activity: Activity) {

    val title = activity.getString(com.normero.rewardr.R.string.pick_image_intent_chooser_title)
    val cameraIntents = ArrayList<Intent>()
    val packageManager = activity.getPackageManager()

    // Camera intents are added only when CAMERA is not declared or is already granted, following
    // needsCameraPermission's inverted result.
    if (!needsCameraPermission(activity)) {
        val listCam = ArrayList<Intent>()
        val outputFileUri = getPickImageUri(activity)
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val captureActivities = packageManager.queryIntentActivities(captureIntent, 0)
        // Each camera activity gets its own explicit copy of the capture intent, so the chooser
        // lists it as a separate entry that writes to outputFileUri when one exists.
        for (res in captureActivities) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            listCam.add(intent)
        }
        cameraIntents.addAll(listCam)
    }

    // Gallery apps are looked up with ACTION_GET_CONTENT first, and ACTION_PICK is queried only
    // when no activity answers GET_CONTENT.
    var listGallery = queryImageIntents(packageManager, Intent.ACTION_GET_CONTENT, false)
    if (listGallery.isEmpty()) listGallery = queryImageIntents(packageManager, Intent.ACTION_PICK, false)
    cameraIntents.addAll(listGallery)

    var mainIntent: Intent
    if (cameraIntents.isEmpty()) {
        mainIntent = Intent()
    } else {
        // The last collected intent becomes the chooser's main target and the rest go into
        // EXTRA_INITIAL_INTENTS. For example, two camera apps plus one gallery app make the
        // gallery the main intent with both cameras listed first; with no intents at all, the
        // chooser wraps an empty Intent.
        mainIntent = cameraIntents[cameraIntents.size - 1]
        cameraIntents.removeAt(cameraIntents.size - 1)
    }
    val chooserIntent = Intent.createChooser(mainIntent, title)
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toTypedArray<Parcelable>())
    // The result comes back to the activity's onActivityResult with request code 200, which the
    // handler must match.
    activity.startActivityForResult(chooserIntent, 200)
}

fun queryImageIntents(packageManager: PackageManager, intentAction: String, keepDocumentsActivity: Boolean): MutableList<Intent> {
    val list = ArrayList<Intent>()
    var intent: Intent
    if (intentAction === Intent.ACTION_GET_CONTENT) intent = Intent(intentAction)
    else
        intent = Intent(intentAction, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    intent.type = "image/*"
    val pickActivities = packageManager.queryIntentActivities(intent, 0)
    for (res in pickActivities) {
        // A copy per resolved activity pins component and package, so each intent opens exactly
        // that app.
        val icr = Intent(intent)
        icr.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
        icr.setPackage(res.activityInfo.packageName)
        list.add(icr)
    }
    // Only the first DocumentsActivity entry is removed, and the break after removeAt stops the
    // for loop from continuing over a list it has just changed, which would otherwise raise
    // ConcurrentModificationException.
    if (!keepDocumentsActivity) {
        var i = 0
        for (icc in list) {
            if (icc.component!!.getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                list.removeAt(i)
                break
            }
            i++
        }
    }
    return list
}

/**
 * Reads the legacy _data column from the first matching row, which may still be null. It returns
 * null when the query gives no cursor or no rows, throws IllegalArgumentException from
 * getColumnIndexOrThrow when the provider lacks the column, and closes the cursor in finally on
 * every path.
 */
fun getDataPath(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? {
    var cursor: Cursor? = null
    val column = "_data"
    val projection = arrayOf(column)
    try {
        cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val column_index = cursor.getColumnIndexOrThrow(column)
            return cursor.getString(column_index)
        }
    } finally {
        if (cursor != null)
            cursor.close()
    }
    return null
}

// True when the storage permission is missing and the uri cannot be opened without it.
fun needsReadPermission(context: Context, uri: Uri): Boolean {
    // The open probe runs only when READ_EXTERNAL_STORAGE is not granted; with the permission
    // granted the answer is always false, without touching the uri.
    if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        var openFailed = true
        try {
            // Any exception from opening, including SecurityException or FileNotFoundException,
            // counts as a failed open. A null stream from openInputStream also counts as success
            // here.
            context.contentResolver.openInputStream(uri)?.close()
            openFailed = false
        } catch (e: Exception) {
        }
        if (openFailed) {
            return true
        }
    }

    return false
}

// SDK request helpers
fun postWithRetry(context: Context, urlAppendix: kotlin.String, timezone: kotlin.String?): kotlin.String?
{
    // Five endpoint paths matched as substrings get six attempts, and every other path gets two.
    val neoEndpoints = urlAppendix.indexOf("Offers/sdk_init") >= 0 || urlAppendix.indexOf("Offers/sdk_conversion") >= 0 || urlAppendix.indexOf("S2s/sdk_neo/init") >= 0 || urlAppendix.indexOf("S2s/sdk_neo/install") >= 0 || urlAppendix.indexOf("S2s/sdk_neo/event") >= 0
    val maxAttempts = if (neoEndpoints) 6 else 2
    for (attempt in 0 until maxAttempts)
    {
        if (attempt > 0)
        {
            try
            {
                // Waits grow linearly before each retry: 2 s, 4 s, 6 s, 8 s and 10 s, so six
                // attempts add up to 30 s of sleeping on the calling thread, which therefore must
                // not be the main thread.
                Thread.sleep((attempt * 2000).toLong())
            }
            catch (_: Exception) {}
        }

        try
        {
            // Parameters are rebuilt on each attempt, and timezone is concatenated as given, so it
            // must already include its own separator and encoding.
            var urlParameters = com.ayetstudios.publishersdk.AyetSdk.buildRequestParameters(context)

            if(null != timezone)
            {
                urlParameters += timezone
            }

            // A system property, when set, overrides the default host; urlAppendix is concatenated
            // with no separator, so it must fit the host's trailing slash.
            val url = URL(System.getProperty("rewardr.ayet.url", "https://www.ayetstudios.com/") + urlAppendix)
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.useCaches = false
            connection.connectTimeout = 10 * 1000
            connection.readTimeout = 20 * 1000
            connection.doInput = true
            connection.doOutput = true

            // writeBytes sends only the low byte of each char, so the parameter string is expected
            // to be URL-encoded ASCII.
            val wr = DataOutputStream(connection.outputStream)
            wr.writeBytes(urlParameters)
            wr.flush()
            wr.close()

            // The response is unzipped only when Content-Encoding mentions gzip; the header check
            // ignores case.
            val contentEncoding = connection.getHeaderField("Content-Encoding")
            val isGzipEnabled = contentEncoding != null && contentEncoding.lowercase(Locale.getDefault()).contains("gzip")

            var inputStream: BufferedInputStream
            try
            {
                // getInputStream throws FileNotFoundException for some error statuses, such as
                // 404, and the error stream is then read so the server's error body is still
                // returned. Other IOExceptions fall through to the outer catch and trigger the
                // next attempt.
                val stream = connection.inputStream
                inputStream = if (isGzipEnabled) BufferedInputStream(GZIPInputStream(stream)) else BufferedInputStream(stream)
            }
            catch (e: FileNotFoundException)
            {
                val stream = connection.errorStream
                inputStream = if (isGzipEnabled) BufferedInputStream(GZIPInputStream(stream)) else BufferedInputStream(stream)
            }

            val rd = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuffer()
            var line: String?
            try
            {
                // Each line is followed by '\r', so "a\nb" comes back as "a\rb\r", with the
                // original line breaks replaced.
                while (rd.readLine().also { line = it } != null)
                {
                    sb.append(line)
                    sb.append('\r')
                }
            }
            finally
            {
                // The reader is closed and the connection released even when reading fails;
                // responseCode is still read afterwards from the status the connection has already
                // received.
                rd.close()

                connection.disconnect()
            }

            // A 5xx status is retried unless this is the last attempt, in which case its body is
            // returned like any other. Statuses outside 500..599, 4xx included, return their body
            // at once.
            if (connection.responseCode in 500..599 && attempt < maxAttempts - 1)
            {
                continue
            }
            return sb.toString()
        }
        catch (_: IOException) {}
    }

    // Null is reached only when every attempt ended in an IOException.
    return null
}

fun callUrl(urlAppendix: kotlin.String, parameters: kotlin.String?): kotlin.String?
{
    // One GET on the ayeT host with the parameters as the query. The body of a 2xx answer is
    // returned; any other answer or an IOException gives null.
    try
    {
        val url = URL(System.getProperty("rewardr.ayet.url", "https://www.ayetstudios.com/") + urlAppendix + (if (parameters != null) "?" + parameters else ""))
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.useCaches = false
        connection.connectTimeout = 10 * 1000
        connection.readTimeout = 20 * 1000
        if (connection.responseCode !in 200..299)
        {
            connection.disconnect()
            return null
        }
        // readText keeps the body's own line breaks, unlike postWithRetry, which rejoins lines
        // with '\r'.
        val body = BufferedReader(InputStreamReader(connection.inputStream)).use { it.readText() }
        connection.disconnect()
        return body
    }
    catch (_: IOException) {}
    return null
}

fun getRawVastXml(vastUrl: kotlin.String, ua: kotlin.String): kotlin.String?
{
    try
    {
        val url = URL(vastUrl)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.useCaches = false
        // Shorter timeouts than postWithRetry, and a single attempt with the caller's User-Agent.
        connection.connectTimeout = 5 * 1000
        connection.readTimeout = 10 * 1000
        connection.doInput = true
        connection.setRequestProperty("User-Agent", ua)

        val contentEncoding = connection.getHeaderField("Content-Encoding")
        val isGzipEnabled = contentEncoding != null && contentEncoding.lowercase(Locale.getDefault()).contains("gzip")

        var inputStream: BufferedInputStream
        try
        {
            val stream = connection.inputStream
            inputStream = if (isGzipEnabled) BufferedInputStream(GZIPInputStream(stream)) else BufferedInputStream(stream)
        }
        catch (e: FileNotFoundException)
        {
            val stream = connection.errorStream
            inputStream = if (isGzipEnabled) BufferedInputStream(GZIPInputStream(stream)) else BufferedInputStream(stream)
        }

        val rd = BufferedReader(InputStreamReader(inputStream))
        val sb = StringBuffer()
        var line: String?
        try
        {
            while (rd.readLine().also { line = it } != null)
            {
                sb.append(line)
                sb.append('\r')
            }
        }
        finally
        {
            rd.close()

            connection.disconnect()
        }

        // The body is read before the status is checked, so a non-200 answer, other 2xx codes
        // included, is fully downloaded and then discarded with a debug log and a null result.
        val responseVal = connection.responseCode
        if (responseVal == 200)
        {
            if (sb.toString() != null)
            {
                return sb.toString()
            }
            else
            {
                Log.d("SdkRequestHelper", "executeRequest(getRequest) Vast Xml not valid. For url: $vastUrl")
            }
        }
        else
        {
            Log.d("SdkRequestHelper", "executeRequest(getRequest) Response code not 200 for url: $vastUrl")
        }
    }
    catch (_: IOException) {  }

    return null
}

fun InputStream.readAllBytes(): ByteArray
{
    // The buffer starts at available() bytes or 8192, whichever is larger, so short streams
    // allocate no more than 8 KiB up front.
    val buf = ByteArrayOutputStream(Math.max(8192, this.available()))
    this.copyTo(buf)
    return buf.toByteArray()
}

/**
 * Reads until read returns -1, so a read of zero bytes just loops again; the result is the total
 * number of bytes written, and neither stream is closed.
 */
fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

fun createComponent(key: String, value: String): com.google.firebase.components.Component<*> {
    // Builds a component that Firebase collects into its set of LibraryVersion entries; the
    // factory returns the same LibraryVersion instance each time.
    val version = com.google.firebase.platforminfo.LibraryVersion.create(key, value)
    val builder = com.google.firebase.components.Component.builder(com.google.firebase.platforminfo.LibraryVersion::class.java)
    builder.intoSet()
    builder.factory(com.google.firebase.components.ComponentFactory { version })
    return builder.build()
}

/**
 * Success returns the bare value, which can be null, while failure is wrapped in
 * CompletedExceptionally so coroutine state can tell the two apart.
 */
fun <T> resultToState(result: Result<T>): Any? {
    if (result.isSuccess) {
        return result.getOrThrow()
    }
    return kotlinx.coroutines.CompletedExceptionally(result.exceptionOrNull()!!)
}

@Throws(app.error.OfferException::class)
fun buildLogErrorUrl(wallType: app.model.wall.WallType): String {
    val config = app.offerwall.sdk.AppConfig.getInstance()
    var secretKey = ""
    val appId: String
    val userId: String
    // Only the SDK wall sends real credentials; every other wall type sends all three query values
    // as empty strings.
    if (wallType == app.model.wall.WallType.SDK_WALL) {
        secretKey = config.appSecret
        appId = config.appId
        userId = config.userId
    } else {
        appId = ""
        userId = ""
    }
    // The result is HOST_URL with path surveys_api/v1/log_error and the query secretkey, USER_ID
    // and appid in that order, each value encoded by Uri.Builder.
    val builder = Uri.parse(app.offers.tasks.ApiClient.HOST_URL).buildUpon()
    builder.appendPath("surveys_api").appendPath("v1")
        .appendPath("log_error").appendQueryParameter("secretkey", secretKey).appendQueryParameter("USER_ID", userId)
        .appendQueryParameter("appid", appId)
    return builder.build().toString()
}

fun <T> copyToList(array: Array<T>): List<T> {
    // Zero elements give the shared empty list and one gives an immutable singleton, while larger
    // arrays give a mutable ArrayList copy; callers must not rely on being able to mutate the
    // result.
    return when (array.size) {
        0 -> emptyList()
        1 -> singletonList(array[0])
        else -> arrayToMutableList(array)
    }
}

/**
 * With no pending cause, a failure from close propagates as usual. With a cause, the close failure
 * is attached as suppressed so the original exception stays the one thrown.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                // Throwable.addSuppressed rejects the throwable itself with
                // IllegalArgumentException, so the same instance is never added to itself.
                if (cause !== closeException) {
                    cause.addSuppressed(closeException)
                }
            }
        }
    }
}

// Turns a leading '#' into '.', otherwise prepends '.'.
fun prefixedDot(value: String): String {
    var result = value
    // "#item" becomes ".item", and "item" becomes ".item". An empty string throws
    // NoSuchElementException from firstChar, and when the first character is '#' the found index
    // is always 0.
    if (firstChar(result).toString() == "#") {
        val index = result.indexOf("#")
        if (index >= 0) {
            result = result.replaceRange(index, index + 1, ".").toString()
        }
    } else {
        result = ".$result"
    }
    return result
}

fun createExecutor(threadPoolSize: Int, threadPriority: Int, tasksProcessingType: com.nostra13.universalimageloader.core.assist.QueueProcessingType): Executor {
    // LIFO runs the newest queued task first and any other type runs tasks in FIFO order. Core and
    // maximum sizes are equal, so the pool stays fixed and a zero keep-alive does not shrink it;
    // threads are named uil-pool-1, uil-pool-2 and so on.
    val taskQueue: BlockingQueue<Runnable> = if (tasksProcessingType == com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO) com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque() else LinkedBlockingQueue()
    return ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, createThreadFactory(threadPriority, "uil-pool-"))
}

fun deleteRecursively(root: File): Boolean {
    var result = true
    for (file in root.walkBottomUp()) {
        // Files are visited before their parent directories, so each directory is empty when its
        // turn comes. delete runs before the && with result, so every entry is still attempted
        // after an earlier failure, and an entry that is already gone counts as deleted.
        result = (file.delete() || !file.exists()) && result
    }
    return result
}

/**
 * The copy is independent of the array and can grow, unlike arrayToList.
 */
fun <T> arrayToMutableList(array: Array<T>): MutableList<T> {
    return ArrayList(array.asList())
}

fun getCacheDirectory(context: Context, preferExternal: Boolean): File {
    // Any failure while reading the state leaves it empty, which routes the call to the internal
    // cache directory.
    var externalStorageState = ""
    try {
        externalStorageState = Environment.getExternalStorageState()
    } catch (e: NullPointerException) {
    } catch (e: IncompatibleClassChangeError) {
    }
    var appCacheDir: File?
    if (preferExternal && "mounted" == externalStorageState
        && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        // External cache lives at Android/data/<package>/cache on external storage, and it is used
        // only when preferExternal is set, storage is mounted and WRITE_EXTERNAL_STORAGE is
        // granted.
        val dataDir = File(File(Environment.getExternalStorageDirectory(), "Android"), "data")
        appCacheDir = File(File(dataDir, context.packageName), "cache")
        if (!appCacheDir.exists()) {
            if (appCacheDir.mkdirs()) {
                try {
                    // The .nomedia marker is created only when the directory is newly made,
                    // keeping cached images out of media scans; a failure here is only logged and
                    // the directory is still used.
                    File(appCacheDir, ".nomedia").createNewFile()
                } catch (e: IOException) {
                    app.image.util.ImageLog.printLog(4, null, "Can't create \".nomedia\" file in application external cache directory", *arrayOf<Any>())
                }
            } else {
                app.image.util.ImageLog.warn("Unable to create external cache directory")
                appCacheDir = null
            }
        }
    } else {
        appCacheDir = null
    }
    if (appCacheDir == null) {
        // Covers every case where external storage was not chosen or could not be created.
        appCacheDir = context.cacheDir
    }
    if (appCacheDir == null) {
        // Last resort: a path built from the package name is returned even though nothing here
        // checks that it exists.
        val cacheDirPath = "/data/data/" + context.packageName + "/cache/"
        app.image.util.ImageLog.warn("Can't define system cache directory! '%s' will be used.", cacheDirPath)
        appCacheDir = File(cacheDirPath)
    }
    return appCacheDir
}

@Suppress("UNCHECKED_CAST")
fun <T> intercepted(continuation: Continuation<T>): Continuation<T> {
    // The intercepted continuation is stored by the continuation, so the interceptor is asked at
    // most once per continuation. Without an interceptor the continuation itself is returned.
    return continuation.intercepted()
}

fun <T> isEqualTo(list: List<T>, other: List<T>): Boolean {
    // Lists of different sizes differ at once; otherwise elements are compared pairwise with
    // equals, so two empty lists, or two lists of equal elements in the same order, are equal.
    if (list.size != other.size) {
        return false
    }
    val iterator = list.iterator()
    val otherIterator = other.iterator()
    val pairs = ArrayList<Pair<T, T>>(Math.min(collectionSizeOrDefault(list, 10), collectionSizeOrDefault(other, 10)))
    while (iterator.hasNext() && otherIterator.hasNext()) {
        pairs.add(Pair(iterator.next(), otherIterator.next()))
    }
    if (pairs.isEmpty()) {
        return true
    }
    for (pair in pairs) {
        if (pair.first != pair.second) {
            return false
        }
    }
    return true
}

// True when the listener asks to stop and less than 75% has been copied.
fun shouldStopLoading(listener: com.nostra13.universalimageloader.utils.IoUtils.CopyListener?, current: Int, total: Int): Boolean {
    if (listener != null) {
        // The listener is called on every check, but its false answer stops the copy only before
        // 75%. For example, with total 512000, current 300000 (58%) stops, while current 400000
        // (78%) carries on to the end.
        if (!listener.onBytesCopied(current, total) && current * 100 / total < 75) {
            return true
        }
    }
    return false
}

// Resumes the caller with the exception from the dispatcher instead of throwing directly.
suspend fun suspendAndThrow(exception: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        kotlinx.coroutines.Dispatchers.Default.dispatch(continuation.context, Runnable {
            intercepted(continuation).resumeWithException(exception)
        })
        COROUTINE_SUSPENDED
    }
}

fun describeOffer(offer: app.model.Offer?): String? {
    if (offer != null) {
        // A null category is printed as the word null, and each part of the text sits on its own
        // line between header and footer lines that carry Offer.TAG.
        val category = offer.category
        var description = "===== " + app.model.Offer.TAG + " =====\nserverId: " + offer.serverId + "\nname: " + offer.name +
            "\ndescription: " + offer.description + "\npreviewUrl: " + offer.previewUrl + "\nurl: " + offer.url + "\npayout: " + offer.payout +
            "\namount: " + offer.amount + "\nimageUrl: " + offer.imageUrl + "\nplatform: " + offer.platform + "\ndevice: " + offer.device +
            "\ncategory: " + (if (category != null) "serverId: " + category.serverId + " name: " + category.name + "\n" else null) + "\n"
        // Countries are joined with a leading space each, e.g. ["US", "DE"] gives "countries:  US
        // DE"; a null list prints "countries: null".
        val countries = offer.countries
        if (countries != null) {
            var countriesText = ""
            for (index in 0 until countries.size) {
                countriesText = countriesText + " " + countries[index]
            }
            description = description + "countries: " + countriesText + "\n"
        } else {
            description = description + "countries: null\n"
        }
        return description + "\n===== /" + app.model.Offer.TAG + " ====="
    }
    return null
}

@Throws(app.error.OfferException::class)
fun validateConfig(secretKey: String?, appId: String?, userId: String?) {
    // Checks run in the order secret key, app id, user id, with codes 1002, 1001 and 1003, and
    // only the first missing value is reported. TextUtils.isEmpty treats null and "" as missing.
    if (TextUtils.isEmpty(secretKey)) {
        throw app.error.OfferException(1002,
            "OfferToro SDK - Secret key wasn't set.\nPlease call following method using your module settings: \n.getInstance().configInit(YOUR_APP_ID, YOUR_SECRET_KEY, YOUR_PUB_ID, YOUR_USER_ID)",
            sdk.offers.wall.errors.ErrorLevel.CONFIGURATION)
    }
    if (TextUtils.isEmpty(appId)) {
        throw app.error.OfferException(1001,
            "OfferToro SDK - App id wasn't set.\nPlease call following method using your module settings: \n.getInstance().configInit(YOUR_APP_ID, YOUR_SECRET_KEY, YOUR_PUB_ID, YOUR_USER_ID)",
            sdk.offers.wall.errors.ErrorLevel.CONFIGURATION)
    }
    if (TextUtils.isEmpty(userId)) {
        throw app.error.OfferException(1003,
            "OfferToro SDK - User id wasn't set.\nPlease call following method using your module settings: \n.getInstance().configInit(YOUR_APP_ID, YOUR_SECRET_KEY, YOUR_PUB_ID, YOUR_USER_ID)",
            sdk.offers.wall.errors.ErrorLevel.CONFIGURATION)
    }
}

/**
 * Throws NoSuchElementException on an empty sequence rather than returning a placeholder.
 */
fun firstChar(text: CharSequence): Char {
    if (text.length == 0) {
        throw NoSuchElementException("Char sequence is empty.")
    }
    return text[0]
}

/**
 * Succeeds only for exactly one element; zero throws NoSuchElementException and more throws
 * IllegalArgumentException.
 */
fun singleChar(array: CharArray): Char {
    return when (array.size) {
        0 -> throw NoSuchElementException("Array is empty.")
        1 -> array[0]
        else -> throw IllegalArgumentException("Array has more than one element.")
    }
}

/**
 * Returns -1 when the char is not a digit in that radix, e.g. 'f' gives 15 in radix 16 and -1 in
 * radix 10.
 */
fun digitOf(char: Char, radix: Int): Int {
    return Character.digit(char.code, radix)
}

fun checkRadix(radix: Int): Int {
    // Accepts 2 through 36 inclusive and returns the radix unchanged so the call can be used
    // inline.
    if (2 > radix || 36 < radix) {
        throw IllegalArgumentException("radix " + radix + " was not in valid range " + IntRange(2, 36))
    }
    return radix
}

fun positiveMod(value: Int, modulus: Int): Int {
    // Kotlin's % keeps the dividend's sign, so -7 % 3 is -1; adding the modulus gives 2. modulus
    // must be positive.
    val remainder = value % modulus
    return if (remainder < 0) remainder + modulus else remainder
}

fun coerceValue(value: Int, minimum: Int, maximum: Int): Int {
    // An inverted range throws before any comparison, e.g. coerceValue(5, 10, 1). Otherwise 15 in
    // 0..10 gives 10 and -3 gives 0.
    if (minimum > maximum) {
        throw IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
            + " is less than minimum " + minimum + ".")
    }
    if (value < minimum) {
        return minimum
    }
    if (value > maximum) {
        return maximum
    }
    return value
}

fun <T> collectionSizeOrDefault(iterable: Iterable<T>, default: Int): Int {
    // Only real collections report a size; other iterables get the caller's default, used here as
    // a capacity hint.
    return if (iterable is Collection<*>) iterable.size else default
}

fun atMost(value: Long, maximum: Long): Long {
    // Only an upper bound is applied; there is no lower limit.
    return if (value > maximum) maximum else value
}

@Suppress("UNCHECKED_CAST")
fun <T> onAssembly(source: io.reactivex.Flowable<T>): io.reactivex.Flowable<T> {
    // The volatile field is read once into a local, so a concurrent change cannot make the null
    // check and the call see different hooks.
    val hook = flowableAssemblyHook
    if (hook != null) {
        return applyHook(hook, source) as io.reactivex.Flowable<T>
    }
    return source
}

fun <T> createLazy(initializer: () -> T): Lazy<T> {
    // SYNCHRONIZED runs the initializer at most once even under concurrent first access; other
    // threads block until the value is ready.
    return lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
}

fun <T, R> mapSequence(sequence: Sequence<T>, transform: (T) -> R): Sequence<R> {
    // Mapping is lazy: transform runs only as the resulting sequence is iterated, and again on
    // each new iteration.
    return sequence.map(transform)
}

fun writerForAppendable(appendable: Appendable): Writer {
    // A Writer is returned as is; other Appendables are wrapped by Gson so JSON output can be
    // written into them.
    return if (appendable is Writer) appendable else com.google.gson.internal.Streams.writerForAppendable(appendable)
}

@Suppress("UNCHECKED_CAST")
fun <T> wrapPrimitive(type: Class<T>): Class<T> {
    // Primitive class objects map to their boxed classes (int.class to Integer) and void.class
    // maps to Void; every other class, boxed ones included, is returned unchanged.
    if (type == Int::class.javaPrimitiveType) {
        return Int::class.javaObjectType as Class<T>
    }
    if (type == Float::class.javaPrimitiveType) {
        return Float::class.javaObjectType as Class<T>
    }
    if (type == Byte::class.javaPrimitiveType) {
        return Byte::class.javaObjectType as Class<T>
    }
    if (type == Double::class.javaPrimitiveType) {
        return Double::class.javaObjectType as Class<T>
    }
    if (type == Long::class.javaPrimitiveType) {
        return Long::class.javaObjectType as Class<T>
    }
    if (type == Char::class.javaPrimitiveType) {
        return Char::class.javaObjectType as Class<T>
    }
    if (type == Boolean::class.javaPrimitiveType) {
        return Boolean::class.javaObjectType as Class<T>
    }
    if (type == Short::class.javaPrimitiveType) {
        return Short::class.javaObjectType as Class<T>
    }
    return if (type == Void.TYPE) Void::class.java as Class<T> else type
}

fun getRawType(type: Type?): Class<*> {
    if (type is Class<*>) {
        return type
    }
    if (type is ParameterizedType) {
        return type.rawType as Class<*>
    }
    if (type is GenericArrayType) {
        // The raw class of a generic array is found by creating a zero-length array of the raw
        // component, e.g. List<String>[] yields the class of List[].
        return java.lang.reflect.Array.newInstance(getRawType(type.genericComponentType), 0).javaClass
    }
    if (type is TypeVariable<*>) {
        // A type variable has no single raw class, so Object is used.
        return Any::class.java
    }
    if (type !is WildcardType) {
        // null and any unknown Type implementation are rejected; the message reports "null" or the
        // implementation's class name.
        val className = if (type == null) "null" else type.javaClass.name
        throw IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type
            + "> is of type " + className)
    }
    // A wildcard resolves through its first upper bound, so both "? extends Number" and an
    // unbounded "?" resolve to a class, Number and Object respectively.
    return getRawType(type.upperBounds[0])
}

@Suppress("UNCHECKED_CAST")
fun <T : Any, R> applyHook(function: io.reactivex.functions.Function<T, R>, value: T): R {
    try {
        // Any Throwable is wrapped by ExceptionHelper.wrapOrThrow and rethrown.
        return function.apply(value)
    } catch (e: Throwable) {
        throw io.reactivex.internal.util.ExceptionHelper.wrapOrThrow(e)
    }
}

fun <T> requireNonNull(value: T?): T {
    // Plain null check with a message-less NullPointerException; requireNonNullWithMessage below
    // carries the caller's text.
    if (value == null) {
        throw NullPointerException()
    }
    return value
}

fun <T> requireNonNullWithMessage(value: T?, message: String?): T {
    if (value == null) {
        throw NullPointerException(message)
    }
    return value
}

fun <T> createFailure(exception: Throwable): Result<T> {
    // Wraps the throwable in a failed Result without throwing, which runDispatchedTask then passes
    // to resumeWith.
    return Result.failure(exception)
}

fun getMissingApiUrl(): String {
    val builder = Uri.Builder()
    // Builds a fixed plain-http address with path api/missing, with no query and no credentials.
    builder.scheme("http").authority("www.offertoro.com").appendPath("api").appendPath("missing")
    return builder.build().toString()
}

// Builds a JSON path: array scopes add "[index]", object scopes add ".name".
fun getJsonPath(stackSize: Int, stack: IntArray, pathNames: Array<String?>, pathIndices: IntArray): String {
    val result = StringBuilder()
    result.append('$')
    for (i in 0 until stackSize) {
        val scope = stack[i]
        // Scope codes 1 and 2 add the current index and codes 3 to 5 add a dot plus the name,
        // while any other code adds nothing. For example, scopes [3, 1] with name "items" and
        // index 2 give "$.items[2]"; a null name leaves just the dot.
        if (scope == 1 || scope == 2) {
            result.append('[')
            result.append(pathIndices[i])
            result.append(']')
        } else if (scope == 3 || scope == 4 || scope == 5) {
            result.append('.')
            if (pathNames[i] != null) {
                result.append(pathNames[i])
            }
        }
    }
    return result.toString()
}

fun encodedParam(name: String, value: String): String {
    // Returns a fragment ready to append, e.g. name "q" and value "a b" give "&q=a+b"; the name
    // itself is not encoded. UTF-8 is always supported, so the empty-string branch is not expected
    // to run.
    return try {
        "&" + name + "=" + URLEncoder.encode(value, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        ""
    }
}

fun requestPath(url: okhttp3.HttpUrl): String {
    val path = url.encodedPath()
    val query = url.encodedQuery()
    // Keeps the encoded form of both parts, e.g. "/a/b?x=1", or just "/a/b" when there is no
    // query.
    return if (query != null) path + "?" + query else path
}

fun collectionElementType(context: Type, contextRawType: Class<*>): Type {
    // Finds the element type through Collection's type argument, e.g. ArrayList<String> gives
    // String; a raw collection gives Object.
    var collectionType = getSupertype(context, contextRawType, Collection::class.java)
    if (collectionType is WildcardType) {
        collectionType = collectionType.upperBounds[0]
    }
    if (collectionType is ParameterizedType) {
        return collectionType.actualTypeArguments[0]
    }
    return Any::class.java
}

fun getSupertype(context: Type, contextRawType: Class<*>, supertype: Class<*>): Type {
    // Fails fast with IllegalArgumentException when contextRawType is not a subtype of supertype,
    // before Moshi resolves any type variables.
    if (!supertype.isAssignableFrom(contextRawType)) {
        throw IllegalArgumentException()
    }
    return com.squareup.moshi.internal.Util.resolve(context, contextRawType, com.squareup.moshi.internal.Util.getGenericSupertype(context, contextRawType, supertype))
}

fun createThreadFactory(threadPriority: Int, threadNamePrefix: String): ThreadFactory {
    // The library keeps its own factory class private: its threads are numbered after the prefix,
    // non-daemon, at the given priority.
    val threadNumber = java.util.concurrent.atomic.AtomicInteger(1)
    // The counter is shared by every thread this factory creates, and AtomicInteger keeps numbers
    // unique when threads are created concurrently.
    return ThreadFactory { runnable ->
        Thread(runnable, threadNamePrefix + threadNumber.getAndIncrement()).apply { isDaemon = false; priority = threadPriority }
    }
}

@Throws(com.google.gson.JsonParseException::class)
fun parseJson(reader: JsonReader): com.google.gson.JsonElement {
    var isEmpty = true
    try {
        // peek tells an empty document apart from a truncated one. An EOF before any token returns
        // JsonNull.INSTANCE, and an EOF after the first token is rethrown as JsonSyntaxException.
        reader.peek()
        isEmpty = false
        return com.google.gson.internal.bind.TypeAdapters.JSON_ELEMENT.read(reader)
    } catch (e: EOFException) {
        if (!isEmpty) {
            throw com.google.gson.JsonSyntaxException(e)
        }
        return com.google.gson.JsonNull.INSTANCE
    } catch (e: MalformedJsonException) {
        throw com.google.gson.JsonSyntaxException(e)
    } catch (e: IOException) {
        throw com.google.gson.JsonIOException(e)
    } catch (e: NumberFormatException) {
        throw com.google.gson.JsonSyntaxException(e)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> runDispatchedTask(task: kotlinx.coroutines.DispatchedTask<T>) {
    try {
        val delegate = task.delegate as kotlinx.coroutines.DispatchedContinuation<T>
        val continuation = delegate.continuation
        val context = continuation.context
        // The job is looked up only in cancellable mode; in every other mode cancellation of the
        // job does not change the result.
        val job = if (isCancellableMode(task.resumeMode)) context[kotlinx.coroutines.Job] else null
        val state = task.takeState()
        // The coroutine's thread-local context is installed while it resumes and restored in
        // finally, so the worker thread's state is the same after the call.
        val countOrElement = kotlinx.coroutines.internal.updateThreadContext(context, delegate.countOrElement)
        try {
            val result: Result<T>
            // When the job exists and is not active, the continuation is resumed with the job's
            // exception instead of the task's value.
            if (job != null && !job.isActive) {
                result = createFailure(job.getCancellationException())
            } else {
                val exception = task.getExceptionalResult(state)
                result = if (exception != null) createFailure(exception) else Result.success(task.getSuccessfulResult(state))
            }
            continuation.resumeWith(result)
        } finally {
            kotlinx.coroutines.internal.restoreThreadContext(context, countOrElement)
        }
    } catch (e: Throwable) {
        // Any failure, whether from the resume or from unpacking the task, is rethrown as
        // DispatchException with the task in its message.
        throw kotlinx.coroutines.DispatchException("Unexpected exception running $task", e)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> resumeMode(continuation: Continuation<T>, value: T, mode: Int) {
    // 0 resumes with the value, 1 resumes cancellably, 2 resumes directly, and 3 resumes inside
    // the coroutine's thread context. Mode 4 does nothing and any other value throws
    // IllegalStateException.
    when (mode) {
        0 -> continuation.resumeWith(Result.success(value))
        1 -> continuation.resumeCancellable(value)
        2 -> continuation.resumeDirect(value)
        3 -> {
            val dispatched = continuation as kotlinx.coroutines.DispatchedContinuation<T>
            val context = dispatched.context
            val countOrElement = kotlinx.coroutines.internal.updateThreadContext(context, dispatched.countOrElement)
            try {
                dispatched.continuation.resumeWith(Result.success(value))
            } finally {
                kotlinx.coroutines.internal.restoreThreadContext(context, countOrElement)
            }
        }
        // In mode 4 the continuation is not resumed at all.
        4 -> {
        }
        else -> throw IllegalStateException("Invalid mode $mode")
    }
}

fun checkArgument(condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException()
    }
}

fun <E> copyArray(source: Array<E>, sourceIndex: Int, destination: Array<E>, destinationIndex: Int, length: Int) {
    // System.arraycopy checks bounds and throws IndexOutOfBoundsException, and it copies correctly
    // even when source and destination are the same array with overlapping ranges.
    System.arraycopy(source, sourceIndex, destination, destinationIndex, length)
}

fun isWhitespaceChar(char: Char): Boolean {
    // Combining both checks also catches space separators such as the no-break space U+00A0, which
    // Character.isWhitespace alone rejects.
    return Character.isWhitespace(char) || Character.isSpaceChar(char)
}

fun charEquals(first: Char, second: Char, ignoreCase: Boolean): Boolean {
    if (first == second) {
        return true
    }
    if (!ignoreCase) {
        return false
    }
    // Upper-casing unifies most pairs, and the lower-case comparison catches characters whose
    // upper-case forms differ even though their lower-case forms agree.
    if (Character.toUpperCase(first) == Character.toUpperCase(second)) {
        return true
    }
    return Character.toLowerCase(first) == Character.toLowerCase(second)
}

// Returns false when the listener stopped the copy.
@Throws(IOException::class)
fun copyStream(input: InputStream, output: OutputStream, listener: com.nostra13.universalimageloader.utils.IoUtils.CopyListener?, bufferSize: Int): Boolean {
    // available() often reports 0 for network streams, so 512000 bytes is used as the assumed
    // total, which makes progress percentages estimates.
    var total = input.available()
    if (total <= 0) {
        total = 512000
    }
    val buffer = ByteArray(bufferSize)
    // The listener is asked once before any read, so it can cancel with current 0.
    if (shouldStopLoading(listener, 0, total)) {
        return false
    }
    var current = 0
    while (true) {
        val count = input.read(buffer, 0, bufferSize)
        if (count == -1) {
            break
        }
        output.write(buffer, 0, count)
        current += count
        if (shouldStopLoading(listener, current, total)) {
            return false
        }
    }
    // Output is flushed only when the whole input was copied; a stopped copy returns false without
    // flushing.
    output.flush()
    return true
}

fun requiresRequestBody(method: String): Boolean {
    // These methods must carry a request body; DELETE also appears in permitsRequestBody, which
    // leaves a body optional for every method except GET and HEAD.
    return method == "POST" || method == "PATCH" || method == "PUT" || method == "DELETE" || method == "MOVE"
}

fun typesEqual(first: Type?, second: Type?): Boolean {
    if (first === second) {
        return true
    }
    if (first is Class<*>) {
        if (second is GenericArrayType) {
            // A Class and a GenericArrayType match when their component types match, e.g.
            // String[].class equals a generic array of String; the reverse direction is handled
            // further down.
            return typesEqual(first.componentType, second.genericComponentType)
        }
        return first == second
    }
    if (first is ParameterizedType) {
        if (second !is ParameterizedType) {
            return false
        }
        // Moshi's own ParameterizedTypeImpl exposes its arguments through typeArguments, and any
        // other implementation is read through actualTypeArguments; owner, raw type and arguments
        // must all match.
        val firstArguments = if (first is com.squareup.moshi.internal.Util.ParameterizedTypeImpl) first.typeArguments else first.actualTypeArguments
        val secondArguments = if (second is com.squareup.moshi.internal.Util.ParameterizedTypeImpl) second.typeArguments else second.actualTypeArguments
        return typesEqual(first.ownerType, second.ownerType) && first.rawType == second.rawType
            && Arrays.equals(firstArguments, secondArguments)
    }
    if (first is GenericArrayType) {
        if (second is Class<*>) {
            return typesEqual(second.componentType, first.genericComponentType)
        }
        if (second !is GenericArrayType) {
            return false
        }
        return typesEqual(first.genericComponentType, second.genericComponentType)
    }
    if (first is WildcardType) {
        if (second !is WildcardType) {
            return false
        }
        // Wildcards are equal only when both their upper and their lower bounds are equal arrays.
        return Arrays.equals(first.upperBounds, second.upperBounds)
            && Arrays.equals(first.lowerBounds, second.lowerBounds)
    }
    if (first is TypeVariable<*>) {
        if (second !is TypeVariable<*>) {
            return false
        }
        // Type variables match by the identity of their declaring element and by name, so T on two
        // different classes never matches.
        return first.genericDeclaration === second.genericDeclaration && first.name == second.name
    }
    return false
}

fun differenceModulo(first: Int, second: Int, modulus: Int): Int {
    // Both inputs are normalized first, so the result is always in 0 until modulus, e.g. first 2,
    // second 5, modulus 12 gives -3 and then 9.
    return positiveMod(positiveMod(first, modulus) - positiveMod(second, modulus), modulus)
}

fun <T> checkNonNull(value: T?): T {
    if (value == null) {
        throw NullPointerException()
    }
    return value
}

fun isCancellableMode(mode: Int): Boolean {
    // Mode 1 is the only mode that runDispatchedTask treats as cancellable.
    return mode == 1
}

fun permitsRequestBody(method: String): Boolean {
    return method != "GET" && method != "HEAD"
}

fun mapCapacity(expectedSize: Int): Int {
    var capacity = expectedSize
    if (capacity >= 0) {
        if (capacity < 3) {
            capacity++
        } else if (capacity < 1073741824) {
            // The size is scaled by the 0.75 load factor so that expectedSize entries fit without
            // a resize, e.g. 12 gives 12 / 0.75 + 1 = 17; sizes below 3 just add one, and negative
            // input is returned unchanged.
            capacity = (capacity / 0.75f + 1.0f).toInt()
        } else {
            capacity = Int.MAX_VALUE
        }
    }
    return capacity
}

fun isEmptyValue(value: Any?): Boolean {
    if (value == null) {
        return true
    }
    // trim drops every char up to ' ' from both ends, so "  \t" counts as empty; types other than
    // String, Map, List and arrays are never empty.
    if (value is String && value.trim { it <= ' ' }.length == 0) {
        return true
    }
    if (value is Map<*, *>) {
        return value.isEmpty()
    }
    if (value is List<*>) {
        return value.isEmpty()
    }
    if (value is Array<*>) {
        return value.size == 0
    }
    return false
}

fun <T> singletonList(element: T): List<T> {
    // The list is immutable, and any attempt to change it throws UnsupportedOperationException.
    return Collections.singletonList(element)
}

fun createSingleThreadExecutor(name: String): Executor {
    // With zero core threads and an unbounded queue, at most one thread runs tasks in submission
    // order and it ends after 30 seconds idle, so an idle executor holds no thread.
    return ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, LinkedBlockingQueue(), com.google.android.gms.common.util.concurrent.NamedThreadFactory(name))
}
