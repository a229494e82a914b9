// Stand-in for the closed ironSource SDK's internal error type (com.ironsource.sdk.g.e): a message.
package com.ironsource.sdk.g;

public class e {
    public final String message;

    public e(String message) {
        this.message = message;
    }
}
