package app.offerwall2;

import com.normero.rewardr.Activities.MainActivity;

import t1.a.b.c.b;

/**
 * When a() runs, the Adgate card is enabled and labeled as ready.
 */
public class OfferWallListener implements b {

    public final MainActivity activity;

    public OfferWallListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.cardAdgate.setEnabled(true);
        activity.tvAdgate.setText("Adgate\nOFFERWALL");
    }
}
