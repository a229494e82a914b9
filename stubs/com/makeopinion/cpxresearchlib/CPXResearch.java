// Stand-in for the CPX Research survey SDK (not available here): init(...) and the call that opens its survey wall.
package com.makeopinion.cpxresearchlib;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * show() opens nothing: it records the configuration's external user id in {@link #shown} and
 * shows a Toast.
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
            Toast.makeText(activity, "CPX Research surveys (stand-in)", Toast.LENGTH_SHORT).show();
        }
    }
}
