package app.offerwall2;

import com.normero.rewardr.Activities.MainActivity;

import t1.j.a.m.b;

/**
 * Both the no-arg a() and the a(String) overload do nothing here.
 */
public class MainActivityInitListener implements b {

    public MainActivityInitListener(MainActivity context) {
    }

    public void a() {
    }

    public void a(String error) {
    }
}
