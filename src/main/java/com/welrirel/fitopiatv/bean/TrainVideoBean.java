package com.welrirel.fitopiatv.bean;

import java.io.Serializable;

/**
 * A training handed to the player and, once played, a row of the history table. The fields shared
 * with TrainHomeBean carry the same names, so BeanCopy fills them; id is given by the table.
 */
public class TrainVideoBean implements Serializable {
    private int id;
    private String atpId;
    private String nick;
    private String icon;
    private String video;
    private String calorie;
    private long time;// 播放完成的毫秒数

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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
