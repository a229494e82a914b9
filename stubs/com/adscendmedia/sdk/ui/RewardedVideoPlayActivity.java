// Stand-in for the closed Adscend Media SDK: the rewarded video player screen, a plain screen whose "video" ends after a few seconds.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Offer;

/** Needs a manifest entry. When the video ends it returns RESULT_OK with the offer's id (OfferId) and fromBrowser false. */
public class RewardedVideoPlayActivity extends Activity {
    /** How long the stand-in video plays. */
    public static final long VIDEO_MILLIS = 5000;

    /** The offer whose video is to play, set by the caller before starting the screen. */
    public static Offer p;

    /** The intent that opens this screen; the ids are not used by the stand-in. */
    public static Intent a(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, RewardedVideoPlayActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Offer offer = p;
        TextView text = new TextView(this);
        text.setText("Playing the video of " + offer.getName());
        setContentView(text);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setResult(RESULT_OK, new Intent().putExtra("OfferId", offer.getOfferId()).putExtra("fromBrowser", false));
            finish();
        }, VIDEO_MILLIS);
    }
}
