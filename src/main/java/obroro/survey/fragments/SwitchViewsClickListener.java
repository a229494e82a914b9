/*
 * Dialog button listener that hides HistoryFragment's support container and shows its history
 * container, whichever button was pressed.
 */
package obroro.survey.fragments;

import android.content.DialogInterface;
import android.view.View;

public class SwitchViewsClickListener implements DialogInterface.OnClickListener {
    public final HistoryFragment fragment;

    public SwitchViewsClickListener(HistoryFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        fragment.supportContainer.setVisibility(View.GONE);
        fragment.historyContainer.setVisibility(View.VISIBLE);
    }
}
