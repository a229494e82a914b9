// Stand-in for the closed OfferToro SDK's offer-wall screen: a plain screen saying it is the stand-in.
package com.offertoro.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.model.wall.WallType;

/**
 * start(...) records the wall type in {@link #shown} and starts this screen, which shows a
 * TextView naming itself the offer wall stand-in, and the message it was handed, if any. Needs a
 * manifest entry.
 */
public class OfferToroWallActivity extends Activity {

    public static final String EXTRA_WALL_TYPE = "wall_type";
    public static final String EXTRA_MESSAGE = "message";

    /** One entry (the wall type) per start(...) call. */
    public static final List<WallType> shown = new ArrayList<>();

    public static void start(Activity activity, WallType wallType, String message) {
        shown.add(wallType);
        Intent intent = new Intent(activity, OfferToroWallActivity.class)
                .putExtra(EXTRA_WALL_TYPE, wallType)
                .putExtra(EXTRA_MESSAGE, message);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Offers");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText("Offer wall stand-in (OfferToro SDK)");
        root.addView(text);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(this);
            messageView.setText(message);
            root.addView(messageView);
        }
        setContentView(root);
    }
}
