/*
 * Release record that Gson fills from the update check's data; CurrentVersion compares its
 * versionCode with the installed app's and hands its url to the update prompt.
 */
package com.welrirel.fitopiatv.bean;

/**
 * The latest release as checkNewVersion gives it.
 */
public class VersionBean {
    private int versionCode;
    private String versionName;
    private String describe;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }
}
