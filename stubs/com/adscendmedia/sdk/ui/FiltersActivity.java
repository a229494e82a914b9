// Stand-in for the closed Adscend Media SDK: the sort and category filters screen of the offer wall, a plain screen saying what it stands in for.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Needs a manifest entry. */
public class FiltersActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Stand-in for the sort and category filters screen of the offer wall SDK");
        setContentView(text);
    }
}
