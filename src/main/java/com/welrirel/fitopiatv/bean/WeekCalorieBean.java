/*
 * Database row for a weekly calorie summary, holding a millisecond timestamp, a calorie total and
 * a count. Its primary key starts as ConstantValues.WeekCalorie, so every instance carries the
 * same fixed key.
 */
package com.welrirel.fitopiatv.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.welrirel.fitopiatv.constans.ConstantValues;

public class WeekCalorieBean {
    /**
     * This class has no setter for id, so instances never change this key through their own
     * methods.
     */
    @Id
    private String id = ConstantValues.WeekCalorie;
    private long time;// 时间的毫秒数
    private int colorie;
    private int count;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getColorie() {
        return colorie;
    }

    public void setColorie(int colorie) {
        this.colorie = colorie;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "WeekCalorieBean{" +
                "id='" + id + '\'' +
                ", time=" + time +
                ", colorie=" + colorie +
                ", count=" + count +
                '}';
    }
}
