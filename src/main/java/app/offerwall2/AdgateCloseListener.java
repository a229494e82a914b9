package app.offerwall2;

import com.normero.rewardr.Activities.MainActivity;

import t1.a.b.a.a_2;

/**
 * The activity argument is not kept and a() does nothing.
 */
public class AdgateCloseListener implements a_2.c {

    public AdgateCloseListener(MainActivity activity) {
    }

    @Override
    public void a() {
    }
}
