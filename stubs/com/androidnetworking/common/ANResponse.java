// Stand-in for Fast Android Networking (not served): a result or the error that replaced it.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

public class ANResponse<T> {
    private final T result;
    private final ANError error;

    public ANResponse(T result) {
        this.result = result;
        this.error = null;
    }

    public ANResponse(ANError error) {
        this.result = null;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public ANError getError() {
        return error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
