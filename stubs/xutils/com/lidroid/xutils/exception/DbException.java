package com.lidroid.xutils.exception;

/**
 * Stand-in of xUtils 2's database failure (no registry serves xUtils 2).
 */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
