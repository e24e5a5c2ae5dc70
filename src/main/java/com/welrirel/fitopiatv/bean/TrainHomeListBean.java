package com.welrirel.fitopiatv.bean;

import java.util.List;

/**
 * One training category of the home grid: order 1..9 names its tile.
 */
public class TrainHomeListBean {
    private String name;
    private int order;
    private String icon;
    private List<TrainHomeBean> trains;

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getIcon() {
        return icon;
    }

    public List<TrainHomeBean> getTrains() {
        return trains;
    }
}
