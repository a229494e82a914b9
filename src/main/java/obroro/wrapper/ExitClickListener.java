/*
 * Dialog button handler that closes the rewarded-video activity it was built with, whichever
 * button id is clicked.
 */
package obroro.wrapper;

import android.content.DialogInterface;

import com.adscendmedia.sdk.ui.RewardedVideoPlayActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {

        public final RewardedVideoPlayActivity activity;

        public ExitClickListener(RewardedVideoPlayActivity activity) {
            this.activity = activity;
        }
     @Override
     public void onClick(DialogInterface dialog, int id) {
          activity.finish();
     }
}
