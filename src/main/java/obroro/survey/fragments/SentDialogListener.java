/*
 * OK-button listener for the message-sent dialog: it stores nothing and ignores clicks.
 */
package obroro.survey.fragments;

import android.content.DialogInterface;

public class SentDialogListener implements DialogInterface.OnClickListener {

	public SentDialogListener(SupportFragment f ) {

	}
	@Override
	public void onClick( DialogInterface dialog, int which ) {

	}

}
