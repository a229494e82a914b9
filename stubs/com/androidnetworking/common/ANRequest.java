// Stand-in for Fast Android Networking (not served): a request and the response kind it asks for.
package com.androidnetworking.common;

public class ANRequest {
    private final ResponseType responseAs;

    public ANRequest(ResponseType responseAs) {
        this.responseAs = responseAs;
    }

    public ResponseType getResponseAs() {
        return responseAs;
    }
}
