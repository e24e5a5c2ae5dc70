package com.welrirel.fitopiatv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.WeekCalorieBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyDbUtilsTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void jsonCacheRoundTrip() throws Exception {
        assertNull(MyDbUtils.getCacheData("interface/nuser/getUserInfo"));
        MyDbUtils.cacheData("interface/nuser/getUserInfo", "{\"userID\":\"7\"}");
        MyDbUtils.cacheData("interface/nuser/getUserInfo", "{\"userID\":\"8\"}");
        assertEquals("8", MyDbUtils.getCacheData("interface/nuser/getUserInfo").getString("userID"));
    }

    @Test
    public void weekCaloriesAddUpWithinTheWeekAndRestartAfterIt() {
        long now = System.currentTimeMillis();
        MyDbUtils.saveTrainCalorie(300, now);
        MyDbUtils.saveTrainCalorie(200, now);
        WeekCalorieBean bean = MyDbUtils.getWeekCalorie();
        assertEquals(500, bean.getColorie());
        assertEquals(2, bean.getCount());

        long lastWeek = CalendarUtils.getWeekdayOfDate(new Date()).getTime() - 1;
        MyDbUtils.saveTrainCalorie(100, lastWeek);
        MyDbUtils.saveTrainCalorie(40, now);
        assertEquals(40, MyDbUtils.getWeekCalorie().getColorie());
    }
}
