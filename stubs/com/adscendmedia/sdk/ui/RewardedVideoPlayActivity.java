// Stand-in for the closed Adscend Media SDK: the rewarded video player screen, a plain screen saying what it stands in for.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Offer;

/** Needs a manifest entry. */
public class RewardedVideoPlayActivity extends Activity {

    /** The offer whose video is to play, set by the caller before starting the screen. */
    public static Offer p;

    /** The intent that opens this screen; the ids are not used by the stand-in. */
    public static Intent a(Context context, String publisherId, String adwallId, String subId) {
        return new Intent(context, RewardedVideoPlayActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Stand-in for the rewarded video player screen of the offer wall SDK");
        setContentView(text);
    }
}
