// Stand-in for the closed Tapjoy SDK: the purchase/reward request handed to placement callbacks (only used as a type).
package com.tapjoy;

public interface TJActionRequest {
}
