// Stand-in for the closed Tapjoy SDK: the connect outcome callback.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
