package com.welrirel.fitopiatv.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.UserBean;
import com.welrirel.fitopiatv.utils.SharePrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginCurrentConfTest {
    @Rule
    public final TvHost host = new TvHost();
    private final LoginCurrentConf conf = LoginCurrentConf.getInstance();

    @Test
    public void setUserKeepsTheTokenAndTheUserIdInStep() {
        conf.setToken("kept");
        UserBean withoutToken = user("{\"userID\":\"7\"}");
        conf.setUser(withoutToken);
        assertEquals("7", conf.getUserId());
        assertEquals("kept", withoutToken.getToken());

        conf.setUser(user("{\"userID\":\"8\",\"token\":\"new\"}"));
        assertEquals("8", conf.getUserId());
        assertEquals("new", conf.getToken());

        UserBean current = conf.getUser();
        conf.setUser(null);
        assertSame(current, conf.getUser());
    }

    @Test
    public void clearingTheLoginWipesThePreferencesAndTheCachedUser() {
        Context app = RuntimeEnvironment.getApplication();
        SharePrefUtils.setTokenAndId(app, "t", "7");
        conf.setUser(user("{\"userID\":\"7\",\"token\":\"t\"}"));
        conf.saveUser();

        conf.clearCurLoginData();
        assertNull(conf.getToken());
        assertNull(conf.getUserId());
        assertNull(conf.getUser());
        assertNull(SharePrefUtils.getToken(app));
    }

    private static UserBean user(String json) {
        return MyApplication.getGson().fromJson(json, UserBean.class);
    }
}
