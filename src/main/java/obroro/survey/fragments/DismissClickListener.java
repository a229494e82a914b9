/*
 * Dismisses the dialog on click; the VerifyEmailFragment passed to the constructor is not kept.
 */
package obroro.survey.fragments;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(VerifyEmailFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
