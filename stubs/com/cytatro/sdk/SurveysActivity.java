// Stand-in for the closed CytaTro survey SDK's survey-wall screen: a plain screen saying it is the stand-in.
package com.cytatro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * start(...) records the user id in {@link #shown} and starts this screen, which shows a title
 * and a TextView naming itself the survey wall stand-in. Needs a manifest entry.
 */
public class SurveysActivity extends Activity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_TITLE = "toolbar_title";
    public static final String EXTRA_CONFIG = "config";

    /** One entry (the user id) per start(...) call. */
    public static final List<String> shown = new ArrayList<>();

    /** Covers the content until the wall reports it has loaded. */
    public View overlayView;
    public boolean loaded;

    public static void start(Activity activity, boolean staging, String clientId, String clientSecret,
                             boolean serverToServer, String sessionId, String userId, String deviceId,
                             Map<String, String> dataPoints, String language, String toolbarTitle,
                             int toolbarColor, int backButtonColor) {
        shown.add(userId);
        HashMap<String, String> config = new HashMap<>();
        config.put("staging", String.valueOf(staging));
        config.put("client_id", clientId);
        config.put("server_to_server", String.valueOf(serverToServer));
        config.put("session_id", sessionId);
        config.put("device_id", deviceId);
        config.put("language", language);
        if (dataPoints != null) config.putAll(dataPoints);
        Intent intent = new Intent(activity, SurveysActivity.class)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_TITLE, toolbarTitle)
                .putExtra(EXTRA_CONFIG, config);
        activity.startActivity(intent);
    }

    public static void setLoaded(SurveysActivity activity, boolean value) {
        activity.loaded = value;
    }

    public static void abortSurvey(SurveysActivity activity) {
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? "Surveys" : title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Survey wall stand-in");
        root.addView(text);
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (!TextUtils.isEmpty(userId)) {
            TextView user = new TextView(this);
            user.setText("User: " + userId);
            root.addView(user);
        }
        overlayView = new View(this);
        overlayView.setVisibility(View.GONE);
        root.addView(overlayView);
        setContentView(root);
        loaded = true;
    }
}
