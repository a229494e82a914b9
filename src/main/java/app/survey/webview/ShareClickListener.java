package app.survey.webview;

import android.view.View;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import com.makeopinion.cpxresearchlib.models.CPXConfiguration;

/**
 * Click handler that passes the activity and its configuration to CPXWebViewActivity.share.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final CPXWebViewActivity activity;

    public ShareClickListener(CPXWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CPXConfiguration configuration = this.activity.configuration;
        // Clicks made while the configuration is still null do nothing.
        if (configuration != null) {
            CPXWebViewActivity.share(this.activity, configuration);
        }
    }
}
