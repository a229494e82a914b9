// Stand-in for the closed CytaTro survey SDK: the listener told whether the survey wall started.
package survey.sdk.core.listener;

public interface InitListener {
    void onInitialized();

    void onInitFailed(String error);
}
