// Stand-in for the closed Adscend Media SDK: the survey row view of the offer wall (root of obroro_surveys_list_item).
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.model.Survey;
import com.adscendmedia.sdk.rest.response.ADProfileResponse;

/** A plain text row (the survey's name and reward once set); d is the view that takes the row's clicks (the row itself). */
public class SurveyView extends TextView {
    public View d = this;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Survey (stand-in for the offer wall SDK's survey row)");
    }

    /** The stand-in keeps its plain colours. */
    public void setCustomColorSettings(ADProfileResponse.Customization customization) {
    }

    /** Shows the survey's name and reward. */
    public void setModel(Survey survey) {
        setText(survey.name + " +" + survey.currencyCount);
    }
}
