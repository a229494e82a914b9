package app.offerwall2;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * On a dialog button click, marks the captured AlertDialog.Builder cancelable; this affects only
 * dialogs the builder creates afterwards, not one already shown.
 */
public final class CancelableOnClickListener implements DialogInterface.OnClickListener {
  private final AlertDialog.Builder builder;

  public CancelableOnClickListener(AlertDialog.Builder builder) {
    this.builder = builder;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    builder.setCancelable(true);
  }
}
