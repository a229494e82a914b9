/*
 * Contract with start, stop and reset hooks, extended by other listeners here.
 */
package app.callbacks;

public interface LifecycleListener {

    void start();
    void stop();
    void reset();
}
