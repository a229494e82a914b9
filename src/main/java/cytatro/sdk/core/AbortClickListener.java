/*
 * Dialog click handler that aborts the survey in the held SurveysActivity whichever button was
 * pressed, through the activity's static abortSurvey.
 */
package cytatro.sdk.core;

import android.content.DialogInterface;

import com.cytatro.sdk.SurveysActivity;

public final class AbortClickListener implements DialogInterface.OnClickListener {
    public final SurveysActivity activity;

    public AbortClickListener(SurveysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SurveysActivity.abortSurvey(this.activity);
    }
}
