/*
 * Closes the web-view screen when its view is clicked.
 */
package app.survey.webview;

import android.view.View;

import com.makeopinion.cpxresearchlib.views.CPXWebViewActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final CPXWebViewActivity activity;

    public CloseClickListener(CPXWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ends the stored activity, whatever view was clicked.
        this.activity.finish();
    }
}
