package obroro.wrapper;

import android.content.DialogInterface;

import com.adscendmedia.sdk.ui.RewardedVideoActivity;

public class ExitClickListener implements DialogInterface.OnClickListener {

        public final RewardedVideoActivity activity;

        public ExitClickListener(RewardedVideoActivity activity) {
            this.activity = activity;
        }
     @Override
     public void onClick(DialogInterface dialog, int id) {
          activity.finish();
     }
}
