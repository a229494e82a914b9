// Stand-in for Fast Android Networking (not served): an error carrying the HTTP response.
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    private final Response response;

    public ANError(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
