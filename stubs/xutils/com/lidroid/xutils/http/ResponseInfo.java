package com.lidroid.xutils.http;

/**
 * Stand-in of xUtils 2's reply holder (no registry serves xUtils 2): what a request produced.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
