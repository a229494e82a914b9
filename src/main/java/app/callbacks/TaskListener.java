/*
 * Task completion callback: a success flag, an untyped result and a custom-ads flag.
 */
package app.callbacks;

public interface TaskListener {
    void onTaskDone(boolean success, Object result, boolean isForCustomAds);
}
