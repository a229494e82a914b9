/*
 * Holds the settings for one video display: context, cache ids, video type stored as its enum
 * name, skippable flag, provider, orientation and a lifecycle listener.
 */
package app.offerwall;

import android.content.Context;

import com.ayetstudios.publishersdk.VideoType;

import app.callbacks.LifecycleListener;

public class VideoConfig {

    public String type;

    public boolean skippable;

    public String provider;

    public String cacheId;

    public String clickCacheId;

    public Context context;

    public int orientation;

    public LifecycleListener callback;

    public VideoConfig(Context context, String cacheId, String clickCacheId,
                       VideoType type, boolean skippable, String provider, int orientation,
                       LifecycleListener callback) {
        // Every default set here is overwritten by the arguments below, so none of them survive. A
        // null type throws a NullPointerException at type.name().
        this.type = VideoType.VIDEO_AD.name();
        this.skippable = false;
        this.provider = "";
        this.orientation = 0;

        this.context = context;
        this.cacheId = cacheId;
        this.clickCacheId = clickCacheId;
        this.callback = callback;
        this.type = type.name();
        this.skippable = skippable;
        this.provider = provider;
        this.orientation = orientation;
    }

}
