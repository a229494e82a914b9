/*
 * Lifecycle listener that also receives integer progress updates and a closed notification.
 */
package app.callbacks;

public interface RewardListener extends LifecycleListener {

    void setProgress(int progress);

    void onClosed();

}
