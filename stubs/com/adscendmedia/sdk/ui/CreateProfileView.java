// Stand-in for the closed Adscend Media SDK: the create-profile prompt row of the offer wall (root of obroro_list_item_createprofile).
package com.adscendmedia.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.adscendmedia.sdk.rest.response.ADProfileResponse;

/** A plain text row naming itself the stand-in; a is the view that takes the row's clicks (the row itself). */
public class CreateProfileView extends TextView {
    public View a = this;

    public CreateProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCurrencyCount("");
    }

    /** The stand-in keeps its plain colours. */
    public void setCustomColorSettings(ADProfileResponse.Customization customization) {
    }

    public void setCurrencyCount(String currencyCount) {
        setText("Create profile " + currencyCount + " (stand-in for the offer wall SDK's profile prompt)");
    }
}
