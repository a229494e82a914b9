package app.survey.webview;

import android.view.View;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

import t1.l.a.k.a_2;

/**
 * Click handler that passes the activity and its e_3 value to h_2.a.
 */
public final class ShareClickListener implements View.OnClickListener {

    public final CPXWebViewActivity activity;

    public ShareClickListener(CPXWebViewActivity cpxWebViewActivity) {
        this.activity = cpxWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        a_2 it = this.activity.e_3;
        // Clicks made while e_3 is still null do nothing.
        if (it != null) {
            CPXWebViewActivity.h_2.a(this.activity, it);
        }
    }
}
