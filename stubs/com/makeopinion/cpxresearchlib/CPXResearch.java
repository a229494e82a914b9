// Stand-in for the CPX Research survey SDK (not available here): init(...) and the call that opens its survey wall.
package com.makeopinion.cpxresearchlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;
import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * show() records the configuration's external user id in {@link #shown} and opens the web-view
 * screen on the wall URL under the rewardr.cpx.url setting.
 */
public final class CPXResearch {

    /** One entry (the external user id) per show() call. */
    public static final List<String> shown = new ArrayList<>();

    private final CPXConfiguration configuration;

    private CPXResearch(CPXConfiguration configuration) {
        this.configuration = configuration;
    }

    public static CPXResearch init(Context context, CPXConfiguration configuration) {
        return new CPXResearch(configuration);
    }

    public void show(Activity activity) {
        shown.add(configuration.builder.extUserId);
        if (activity != null) {
            String url = Uri.parse(System.getProperty("rewardr.cpx.url", "https://offers.cpx-research.com/")).buildUpon()
                    .appendPath("index.php").appendQueryParameter("app_id", configuration.builder.appId)
                    .appendQueryParameter("ext_user_id", configuration.builder.extUserId)
                    .appendQueryParameter("secure_hash", configuration.builder.secureHash).build().toString();
            CPXWebViewActivity.start(activity, configuration, url);
        }
    }
}
