/*
 * Single manager for user-side requests: login, finishing a training, current and recommended
 * plans, welcome video, token and version check. Each method only packs parameters and forwards
 * them to proxyGetBusinessResponse with a ConstantValues key and the matching Urls address, and
 * results come back through the caller's IHttpResult. Login alone uses the four-argument form; the
 * others pass null and a loading flag, which is false except when checkNewVersion lets the caller
 * choose.
 */
package com.welrirel.fitopiatv.client;

import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.http.BaseHttpRequest;
import com.welrirel.fitopiatv.i.IHttpResult;

import java.util.HashMap;
import java.util.Map;

public class UserManagerImpl extends BaseHttpRequest {
    private static UserManagerImpl manager = null;

    /* 获取单一实例 */

    public static BaseHttpRequest getInstance() {
        // The instance is created on the first call and then reused by every later call and by
        // BaseManagerFactory.
        if (manager == null) {
            synchronized (UserManagerImpl.class) {
                manager = new UserManagerImpl();
            }
        }

        return manager;
    }

    private UserManagerImpl() {
    }

    /*
     * 登录
     */
    public void login(IHttpResult httpResult, String username, String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        // Credentials are sent under the keys name and password; null arguments are put into the
        // map as given.
        params.put("name", username);
        params.put("password", pwd);
        // Uses the shorter overload, without the null and loading-flag arguments the other
        // requests pass.
        proxyGetBusinessResponse(ConstantValues.interface_login_login,
                Urls.interface_login_login, params, httpResult);
    }

    /**
     * 结束训练
     */
    public void finishPlanTrain(IHttpResult httpResult, Map<String, String> params) {
        // The caller builds the whole parameter map; it is forwarded without being checked or
        // changed.
        proxyGetBusinessResponse(ConstantValues.interface_train_finish,
                Urls.interface_train_finish, params, httpResult, null,
                false);
    }


    /**
     * 获取当前登录进行中的计划
     */
    public void getCurrentPlan(IHttpResult httpResult) {
        // Passes null parameters, so the request carries nothing from this method beyond its key
        // and address.
        proxyGetBusinessResponse(ConstantValues.interface_tv_getCurrentPlan,
                Urls.interface_tv_getCurrentPlan, null, httpResult, null,
                false);
    }


    /**
     * 获取推荐计划
     */
    public void getRecommendPlan(IHttpResult httpResult) {
        proxyGetBusinessResponse(ConstantValues.interface_tv_getRecommendPlan,
                Urls.interface_tv_getRecommendPlan, null, httpResult, null,
                false);
    }


    /**
     * 获取欢迎的广告视频
     */
    public void getAdVideoUrl(IHttpResult httpResult) {
        proxyGetBusinessResponse(ConstantValues.interface_tv_getWelcomeVideo,
                Urls.interface_tv_getWelcomeVideo, null, httpResult, null,
                false);
    }

    /**
     * 获取token
     */
    public void getToken(IHttpResult httpResult) {
        proxyGetBusinessResponse(ConstantValues.interface_tv_getToken,
                Urls.interface_tv_getToken, null, httpResult, null, false);
    }

    /*
     *   检查版本更新
     */
    public void checkNewVersion(IHttpResult httpResult ,boolean isShowLoading) {
        // The only request here whose loading indicator is chosen by the caller rather than fixed
        // to false.
        proxyGetBusinessResponse(ConstantValues.interface_tv_checkNewVersion,
                Urls.interface_tv_checkNewVersion, null, httpResult, null,
                isShowLoading);
    }

}
