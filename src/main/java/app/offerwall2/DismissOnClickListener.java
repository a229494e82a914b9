/*
 * Stateless dialog click handler that dismisses the clicked dialog; its private constructor leaves
 * INSTANCE as the only instance.
 */
package app.offerwall2;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
  public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

  @Override public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  private DismissOnClickListener() {
  }
}
