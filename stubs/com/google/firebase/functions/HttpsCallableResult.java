package com.google.firebase.functions;

/** Stand-in for what a callable function answers. */
public class HttpsCallableResult {

    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
