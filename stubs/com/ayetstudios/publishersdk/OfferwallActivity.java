// Stand-in for the closed ayeT-Studios publisher SDK: its offerwall screen. It loads the offerwall from the ayeT server (the repo's FetchTask), shows it through the repo's OfferwallResponseListener, and opens a video offer in the repo's OfferwallVideoActivity.
package com.ayetstudios.publishersdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ayetstudios.publishersdk.messages.OfferwallResponse;
import com.google.gson.Gson;

import app.callbacks.OfferwallEventListener;
import app.offerwall.FetchTask;
import app.offerwall.OfferwallResponseListener;
import app.offerwall.OfferwallVideoActivity;
import app.offerwall.VideoConfig;

public class OfferwallActivity extends Activity implements OfferwallEventListener {
    /** Holds the offerwall view. */
    public FrameLayout container;
    private TextView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        loading = new TextView(this);
        loading.setText("Loading offers...");
        root.addView(loading);
        container = new FrameLayout(this);
        root.addView(container);
        setContentView(root);
        new FetchTask(this, "Offers/sdk_neo_offerwall", AyetSdk.buildRequestParameters(this), (success, result, forCustomAds) ->
                new OfferwallResponseListener(this).onResponse(success,
                        success ? new Gson().fromJson((String) result, OfferwallResponse.class) : null), "offerwall").execute();
    }

    /** Hides the loading line once an answer (or a failure) is in. */
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onOfferClicked(VideoConfig videoConfig) {
        AyetSdk.mVideoCallback = this;
        OfferwallVideoActivity.videoOpen = true;
        startActivity(new Intent(this, OfferwallVideoActivity.class)
                .putExtra("video_type", videoConfig.type)
                .putExtra("video_skippable", videoConfig.skippable)
                .putExtra("video_provider", videoConfig.provider)
                .putExtra("video_orientation", videoConfig.orientation)
                .putExtra("video_cache_id", videoConfig.cacheId)
                .putExtra("video_click_cache_id", videoConfig.clickCacheId));
    }

    // Nothing else is needed of the wall by the video screen: no limit, and no reward for a dismissed video.
    @Override
    public void setLimit(int limit) {
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }
}
