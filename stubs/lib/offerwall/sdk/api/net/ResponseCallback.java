// Stand-in for the closed Adscend Media SDK: the answer callback of its HTTP requests (status code and parsed payload or error).
package lib.offerwall.sdk.api.net;

public interface ResponseCallback {
    void onSuccess(int responseCode, Object payload);

    void onFailure(int responseCode, Object error);
}
