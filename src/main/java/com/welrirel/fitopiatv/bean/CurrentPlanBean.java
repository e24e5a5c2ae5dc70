package com.welrirel.fitopiatv.bean;

/**
 * The logged-in user's current plan: progress is a percentage as text, todayTrain has no video on a
 * rest day.
 */
public class CurrentPlanBean {
    private String planId;
    private String name;
    private String icon;
    private String progress;
    private TrainHomeBean todayTrain;

    public String getPlanId() {
        return planId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getProgress() {
        return progress;
    }

    public TrainHomeBean getTodayTrain() {
        return todayTrain;
    }

    @Override
    public String toString() {
        return "CurrentPlanBean{" +
                "planId='" + planId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", progress='" + progress + '\'' +
                '}';
    }
}
