/*
 * Full-screen activity that plays a video ad inside an OfferwallWebView and controls when the user
 * may leave it. onCreate reads type, skippability, orientation and cache ids from intent extras
 * and shows a spinner dialog. It then builds a white root layout holding the web view and, for
 * skippable videos, a close button. Pause and resume are forwarded to the page's JavaScript unless
 * playback is blocked. Static flags are shared across instances and other classes. closeVideo
 * resets the SDK's video callback when videoOpen is set, finishes the activity and tears down the
 * web view.
 */
package app.offerwall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ayetstudios.publishersdk.AyetSdk;
import com.ayetstudios.publishersdk.CloseButtonView;
import com.ayetstudios.publishersdk.OfferwallWebView;
import com.ayetstudios.publishersdk.ScreenInfo;
import com.ayetstudios.publishersdk.VideoType;
import com.ayetstudios.publishersdk.ViewUtils;

import app.callbacks.OfferwallEventListener;
import app.callbacks.RewardListener;
import app.callbacks.StateListener;

public class OfferwallVideoActivity extends Activity implements StateListener{

    public ProgressDialog loadingDialog;

    public CloseButtonView closeButton;

    public OfferwallWebView webView;

    public RelativeLayout rootLayout;

    /**
     * The video_type extra overrides this default name. The close handler compares it against
     * VideoType names to recognise rewarded videos.
     */
    public String videoType = VideoType.VIDEO_AD.name();

    /**
     * Read from the video_skippable extra, false when absent. It gates the back key, the loading
     * dialog's back handling and whether a close button is shown.
     */
    public boolean skippable = false;

    public String clickCacheId = "";

    /**
     * Raw value of the video_orientation extra: 16 forces landscape, 8 forces portrait, and any
     * other value, including the default 0, leaves the orientation as it is.
     */
    public int orientation = 0;

    /**
     * Static state shared by every instance and visible to other classes. videoOpen gates the
     * callback reset in closeVideo and onDestroy. playbackBlocked suppresses the JavaScript
     * pause/resume calls and the close-button callbacks. paused and activityPaused are set
     * together in onPause and cleared together in onResume.
     */
    public static boolean videoOpen;
    public static boolean rewardPending;
    public static boolean videoStarted;
    public static boolean paused;
    public static boolean activityPaused;
    public static boolean playbackBlocked;

    @Override
    public void onCreate(Bundle savedInstanceState) {

	    super.onCreate(savedInstanceState);

        try {
            getIntent().getStringExtra("video_provider");
        } catch (Exception e) {
        }

        // If reading an extra throws, the remaining fields keep their defaults.
        try {
            // An absent extra keeps the VIDEO_AD default.
            String type = getIntent().getStringExtra("video_type");
            if (type != null) this.videoType = type;
            this.skippable = getIntent().getBooleanExtra("video_skippable", false);
            this.orientation = getIntent().getIntExtra("video_orientation", 0);
        }catch (Exception e) {
        }

        if (orientation == 16) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else if (orientation == 8) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	    // requestWindowFeature has to run before setContentView below, otherwise Android throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Start the loading progress dialog
        onShow();

        rootLayout = new RelativeLayout(this);

        RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        rll.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        this.setContentView(rootLayout, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        Point size = ViewUtils.getDisplaySize(this);

        // Any orientation other than portrait, including undefined, is treated as landscape.
        boolean isLandscape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;

        // Stays true if querying the menu key throws.
        boolean hasMenu = true;
        try {
            hasMenu = ViewConfiguration.get(this).hasPermanentMenuKey();
        } catch (Exception e) {
        }

        ScreenInfo screen = new ScreenInfo(size, isLandscape, hasMenu);

        // getStringExtra returns null for a missing extra, so both ids can be null here despite
        // the empty-string defaults. The null values go to OfferwallWebView unchanged.
        String cacheId = "";
        try {
            cacheId = getIntent().getStringExtra("video_cache_id");
            clickCacheId = getIntent().getStringExtra("video_click_cache_id");
        } catch (Exception e) {
        }

	    rootLayout.removeAllViews();
        webView = new OfferwallWebView(this, screen, cacheId, videoType, clickCacheId);

	    webView.setBackgroundColor(Color.BLACK);
	    rootLayout.addView(webView);

        // The close button is added after the web view, so the RelativeLayout draws it on top.
        if (skippable){
            showCloseButton();
        }
    }

    /**
     * Replaces loadingDialog with a new non-cancelable dialog that has a transparent window and a
     * white indeterminate spinner as content. An exception from show() is swallowed and
     * configuration continues anyway. onHide dismisses the dialog.
     */
    @Override
    public void onShow() {
        loadingDialog = new ProgressDialog(this);
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        ProgressBar spinner = new ProgressBar(this);
        spinner.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        loadingDialog.addContentView(spinner, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingDialog.setIndeterminateDrawable(null);

        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && skippable) {
                    // Back while loading dismisses the dialog and closes the video
                    dialog.dismiss();
                    closeVideo();
                }
                // Returning true consumes every key while the dialog is showing. As a result, back
                // never reaches the activity, and a non-skippable video cannot be left this way.
                return true;
            }
        });

    }

    @Override
    public void onHide() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Adds a 25 dp square close button to the root layout. Tapping it during a rewarded video
     * (sync or async) that has not completed, while playback is not blocked, notifies the SDK's
     * video callback. A RewardListener gets onClosed and an OfferwallEventListener gets
     * onDismissed. Every tap then calls closeVideo.
     */
    public void showCloseButton(){
        closeButton = new CloseButtonView(getBaseContext());

        int px = ViewUtils.dpToPx(getBaseContext(), 25);

        closeButton.getLayoutParams().width = px;
        closeButton.getLayoutParams().height = px;

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (videoType.equals(VideoType.VIDEO_REWARDED_AD.name()) || videoType.equals(VideoType.VIDEO_REWARDED_AD_ASYNC.name())) {
                    if (!webView.videoCompleted) {
                        if (!playbackBlocked) {
                            if (AyetSdk.mVideoCallback instanceof RewardListener) {
                                ((RewardListener) AyetSdk.mVideoCallback).onClosed();
                            } else if (AyetSdk.mVideoCallback instanceof OfferwallEventListener) {
                                ((OfferwallEventListener) AyetSdk.mVideoCallback).onDismissed();
                            }
                        }
                    }
                }
                closeVideo();
            }
        });
        if (rootLayout != null) rootLayout.addView(closeButton);
    }

    /**
     * super is not called, so back does nothing for non-skippable videos.
     */
    @Override
    public void onBackPressed() {
        if (skippable) closeVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * This reset only runs while videoOpen is still true, which means closeVideo has not run,
     * since closeVideo clears the flag after its own reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AyetSdk.mVideoCallback  != null && videoOpen) AyetSdk.mVideoCallback.reset();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Both pause flags are set before the page is asked to pause. The JavaScript call is skipped
     * while playbackBlocked is true or once closeVideo has nulled the web view.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        activityPaused = true;
        if (webView != null) {
            if (!playbackBlocked) {
                webView.loadUrl("javascript:pauseVideo()");
            }
        }
    }

    @Override
    public void onResume() {
	    super.onResume();
        paused = false;
        activityPaused = false;
        if (webView != null) {
            if (!playbackBlocked) {
                webView.loadUrl("javascript:resumeVideo()");
            }
        }
    }

    /**
     * The reset must come before videoOpen is cleared, because its condition depends on the flag.
     * finish() only schedules teardown, so the views are removed immediately. The web view is then
     * pointed at about:blank, paused and destroyed, and the field is nulled so that later
     * lifecycle calls skip it.
     */
    public void closeVideo(){
        if (AyetSdk.mVideoCallback != null && videoOpen) AyetSdk.mVideoCallback.reset();
        videoOpen = false;
	    finish();
        rootLayout.removeAllViews();

        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
    }

}
