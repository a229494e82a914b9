/*
 * Dialog button listener that does nothing; the fragment passed in is not kept.
 */
package obroro.survey.fragments;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(HistoryFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        // no operation;
    }
}
