/*
 * OK-button listener for the no-connection dialog: the constructor keeps nothing and a click does
 * nothing.
 */
package obroro.survey.fragments;

import android.content.DialogInterface;

public class NoConnectionDialogListener implements DialogInterface.OnClickListener {
	public NoConnectionDialogListener(SupportFragment f ) {

	}
	@Override
	public void onClick( DialogInterface dialog, int which ) {

	}

}
