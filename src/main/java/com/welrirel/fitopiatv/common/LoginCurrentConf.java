/*
 * Process-wide holder of the logged-in session: user, token, userId, current plan, recommended
 * plans and home training lists. The user is also kept as JSON in the database under the user-info
 * URL id: saveUser writes it, getUser reads it back when memory holds none, and clearCurLoginData
 * deletes it and wipes shared preferences at logout. setUser keeps the token and userId fields
 * consistent with the user bean, so a token set before setUser is copied into a user that lacks
 * one.
 */
package com.welrirel.fitopiatv.common;

import android.util.Log;

import com.welrirel.fitopiatv.bean.CurrentPlanBean;
import com.welrirel.fitopiatv.bean.JsonCacheBean;
import com.welrirel.fitopiatv.bean.RecommendPlanBean;
import com.welrirel.fitopiatv.bean.TrainHomeListBean;
import com.welrirel.fitopiatv.bean.UserBean;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.SharePrefUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

import junit.framework.Assert;

import org.json.JSONObject;

/**
 * 登录当前返回的相关配置
 * 如 token,userId等
 **/
public class LoginCurrentConf {
    private static final String TAG = "LoginCurrentConf";

    // ----item----
    private static LoginCurrentConf curLoginConf = null;

    // ----构造方法----
    private LoginCurrentConf() {
    }

    public static LoginCurrentConf getInstance() {
        // The lock wraps the null check as well, so each call synchronizes and only one instance
        // is ever created.
        synchronized (LoginCurrentConf.class) {
            if (curLoginConf == null) {
                curLoginConf = new LoginCurrentConf();
            }
        }
        return curLoginConf;
    }

    private UserBean user;
    /*
     * token服务端登录验证
     */
    private String token;
    // 用户ID
    private String userId;
    // 登录返回的
    private CurrentPlanBean planBean;// 当前登陆的计划
    private List<RecommendPlanBean> recoPlanBeans;//推荐计划
    private List<TrainHomeListBean> homeTrainBeans;//首页任务


    // ----删除数据,用于退出登录 --
    public void clearCurLoginData() {
        // The cached user row is deleted when a user is held in memory or can be read from it.
        if (getUser() != null) {
            DbUtils dbutils = MyDbUtils.getDbUtils();
            // This assertion sits outside the try, so a null DbUtils stops logout with an
            // assertion error before preferences and fields are cleared.
            Assert.assertNotNull("dbutils can't be null", dbutils);
            try {
                dbutils.delete(JsonCacheBean.class,
                        WhereBuilder.b("id", "=", Urls.interface_nuser_getUserInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SharePrefUtils.deleteAllData(MyApplication.getApp());
        planBean = null;
        user = null;
        token = null;
        userId = null;

    }

    // ----getter setter---
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public UserBean getUser() {
        // Falls back to the database each time memory is empty, so after logout this returns null
        // until a user is set or saved again.
        if (user == null) {
            readUser();
        }
        return user;
    }

    public void setUser(UserBean user) {
        if (user != null) {
            this.user = user;// 赋值

            // Example: a user with ID "42" and no token, while the token field holds "abc", leaves
            // userId "42" and gives the user token "abc"; a user carrying token "xyz" instead
            // overwrites the field with "xyz".
            if (user.getUserID() != null) {// 设置token和userId . 当前的
                this.userId = user.getUserID();
            }
            if (user.getToken() == null) {
                this.user.setToken(token);
            } else {
                this.token = user.getToken();
            }
        } else {
            // A null argument leaves the previously held user, token and userId untouched.
            Log.wtf(TAG, "set null user--------may cause unexpected exceptions");
        }
    }

    /**
     * 从数据库(json缓存)读取user数据
     */
    private void readUser() {
        JSONObject json = MyDbUtils.getCacheData(Urls.interface_nuser_getUserInfo);
        Log.i("userJson", "read userJson=" + json);
        // With no cached row the user stays null, and the next getUser call queries the database
        // again.
        if (json != null) {
            user = MyApplication.getGson().fromJson(json.toString(),
                    UserBean.class);
        }
    }

    /**
     * 存对应用户信息到数据库。-供读取--
     */
    public void saveUser() {
        // Persists only the in-memory user, so setUser must run first; with no user held nothing
        // is written.
        if (user != null) {
            String userJson = MyApplication.getGson().toJson(user);
            MyDbUtils.cacheData(Urls.interface_nuser_getUserInfo, userJson);
        }
    }

    public CurrentPlanBean getPlanBean() {
        return planBean;
    }

    public void setPlanBean(CurrentPlanBean planBean) {
        this.planBean = planBean;
    }

    public List<RecommendPlanBean> getRecoPlanBeans() {
        return recoPlanBeans;
    }

    public void setRecoPlanBeans(List<RecommendPlanBean> recoPlanBeans) {
        this.recoPlanBeans = recoPlanBeans;
    }

    public List<TrainHomeListBean> getHomeTrainBeans() {
        return homeTrainBeans;
    }

    public void setHomeTrainBeans(List<TrainHomeListBean> homeTrainBeans) {
        this.homeTrainBeans = homeTrainBeans;
    }
}
