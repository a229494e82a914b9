// Stand-in for the closed ayeT-Studios publisher SDK: the close button of its video screen (a plain text button in the top right corner).
package com.ayetstudios.publishersdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CloseButtonView extends TextView {
    public CloseButtonView(Context context) {
        super(context);
        setText("X");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);
    }
}
