package com.welrirel.fitopiatv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
