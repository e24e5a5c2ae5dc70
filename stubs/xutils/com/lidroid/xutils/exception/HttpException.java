package com.lidroid.xutils.exception;

/**
 * Stand-in of xUtils 2's HTTP failure (no registry serves xUtils 2).
 */
public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
