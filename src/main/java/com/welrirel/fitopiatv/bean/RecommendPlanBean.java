/*
 * Serializable data holder for one recommended training plan: display text and calorie string, two
 * icons, the plan key, several counters and the plan's own list of TrainHomeBean trainings.
 * LoginCurrentConf keeps a list of these as the session's recommended plans. Because it uses Java
 * serialization, every object reachable from it, including each TrainHomeBean and the concrete
 * List holding them, must also be serializable, or writing the object fails. No serialVersionUID
 * is declared, so the JVM derives one from the class shape, and adding or removing a field makes
 * previously serialized instances unreadable.
 */
package com.welrirel.fitopiatv.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendPlanBean implements Serializable {

    /**
     * Calorie is kept as text while the counters below are ints, so arithmetic on it needs parsing
     * first.
     */
    private String describe;
    private String calorie;
    private String icon;
    private String iconFocus;
    private String name;
    /**
     * Field and accessor names share this exact spelling; any name-based mapping of incoming data
     * must use planld as it stands.
     */
    private String planld;
    private int trainCount;
    private int overCount;
    private int count;
    private int days;

    /**
     * A nested list, so the plan's trainings travel with it when the plan is serialized or
     * printed.
     */
    private List<TrainHomeBean> trains;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconFocus() {
        return iconFocus;
    }

    public void setIconFocus(String iconFocus) {
        this.iconFocus = iconFocus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlanld() {
        return planld;
    }

    public void setPlanld(String planld) {
        this.planld = planld;
    }

    public int getTrainCount() {
        return trainCount;
    }

    public void setTrainCount(int trainCount) {
        this.trainCount = trainCount;
    }

    public int getOverCount() {
        return overCount;
    }

    public void setOverCount(int overCount) {
        this.overCount = overCount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<TrainHomeBean> getTrains() {
        return trains;
    }

    public void setTrains(List<TrainHomeBean> trains) {
        this.trains = trains;
    }

    /**
     * Output includes the whole trains list, so it also contains each TrainHomeBean's own toString
     * and grows with the number of trainings.
     */
    @Override
    public String toString() {
        return "RecommendPlanBean{" +
                "describe='" + describe + '\'' +
                ", calorie='" + calorie + '\'' +
                ", icon='" + icon + '\'' +
                ", iconFocus='" + iconFocus + '\'' +
                ", name='" + name + '\'' +
                ", planld='" + planld + '\'' +
                ", trainCount=" + trainCount +
                ", overCount=" + overCount +
                ", count=" + count +
                ", days=" + days +
                ", trains=" + trains +
                '}';
    }
}
