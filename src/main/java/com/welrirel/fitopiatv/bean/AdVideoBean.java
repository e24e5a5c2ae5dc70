package com.welrirel.fitopiatv.bean;

/**
 * A welcome video: its path and its length in seconds.
 */
public class AdVideoBean {
    private String url;
    private int duration;

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }
}
