// Stand-in for the closed ayeT-Studios publisher SDK: the web view that plays a video offer. It plays nothing: it shows the offer's cache id and tells the screen that loading is over.
package com.ayetstudios.publishersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.callbacks.StateListener;

public class OfferwallWebView extends WebView {
    /** Set once the video has played to its end (never, in the stand-in). */
    public boolean videoCompleted;

    public OfferwallWebView(Context context, ScreenInfo screen, String cacheId, String videoType, String clickCacheId) {
        super(context);
        loadData("<html><body>Video " + cacheId + "</body></html>", "text/html", "UTF-8");
        new Handler(Looper.getMainLooper()).post(((StateListener) context)::onHide);
    }
}
