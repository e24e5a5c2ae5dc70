/*
 * Checks that the week's calorie total counts only saves made from Monday 00:00 of the current
 * week onward.
 */
package com.welrirel.fitopiatv.utils;

import static org.junit.Assert.assertEquals;

import com.welrirel.fitopiatv.TvHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyDbUtilsTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void weekCaloriesAddUpWithinTheWeekAndRestartAfterIt() {
        Calendar monday = Calendar.getInstance();
        // Step back a day at a time to Monday, then zero the time of day, so weekStart is Monday
        // 00:00:00.000 local time. If today is Monday the loop does not run.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DAY_OF_MONTH, -1);
        }
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        long weekStart = monday.getTimeInMillis();
        long now = System.currentTimeMillis();

        // 300 saved one minute before weekStart is left out, so the total is 200. Then 100 saved
        // at exactly weekStart counts, giving 200 + 100 + 40 = 340, which shows the lower bound is
        // inclusive.
        MyDbUtils.saveTrainCalorie(300, weekStart - 60 * 1000);
        MyDbUtils.saveTrainCalorie(200, now);
        assertEquals(200, MyDbUtils.getWeekCalorie().getColorie());

        MyDbUtils.saveTrainCalorie(100, weekStart);
        MyDbUtils.saveTrainCalorie(40, now);
        assertEquals(340, MyDbUtils.getWeekCalorie().getColorie());
    }
}
