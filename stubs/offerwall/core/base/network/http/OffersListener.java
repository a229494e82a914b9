// Stand-in for the closed Adscend Media SDK: the answer callback of its offers request (list, and the raw count received).
package offerwall.core.base.network.http;

public interface OffersListener {
    void onSuccess(int responseCode, Object offers, int count);

    void onFailure(int responseCode, Object error);
}
