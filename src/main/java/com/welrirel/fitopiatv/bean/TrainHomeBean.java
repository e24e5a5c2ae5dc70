package com.welrirel.fitopiatv.bean;

import java.io.Serializable;

/**
 * One training: its id, name, icon, video path and calories. A plan's todayTrain without a video is
 * a rest day.
 */
public class TrainHomeBean implements Serializable {
    private String atpId;
    private String nick;
    private String icon;
    private String video;
    private String calorie;

    public String getAtpId() {
        return atpId;
    }

    public String getNick() {
        return nick;
    }

    public String getIcon() {
        return icon;
    }

    public String getVideo() {
        return video;
    }

    public String getCalorie() {
        return calorie;
    }
}
