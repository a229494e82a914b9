// Stand-in for the closed Adscend Media SDK: the callback of its completed-transactions call (one map per completed offer).
package lib.offerwall.sdk.util;

import java.util.ArrayList;
import java.util.Map;

public interface RequestCallback {
    void onSuccess(ArrayList<Map<String, String>> completedOffers);

    void onFailure(Object error);
}
