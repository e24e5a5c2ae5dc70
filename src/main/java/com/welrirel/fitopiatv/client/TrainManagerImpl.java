/*
 * Lazily created single manager that issues the home-training-list request through
 * BaseHttpRequest, tagging it with a ConstantValues key and its Urls address, and delivering the
 * result to the calling fragment.
 */
package com.welrirel.fitopiatv.client;

import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.http.BaseHttpRequest;
import com.welrirel.fitopiatv.ui.base.DXGBaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 训练业务管理类
 */
public class TrainManagerImpl extends BaseHttpRequest {

    private static TrainManagerImpl manager;

    private TrainManagerImpl() {
    }

    public static BaseHttpRequest getInstance() {
        if (manager == null) {
            synchronized (TrainManagerImpl.class) {
                manager = new TrainManagerImpl();
            }
        }
        return manager;
    }


    /**
     * 获取首页训练的表
     */
    public void getTrainHomeList(DXGBaseFragment fragmentContext) {
        // An empty map, not null, is sent, unlike the parameterless calls in UserManagerImpl.
        Map<String, String> params = new HashMap<String, String>();
        // The trailing false sits in the same slot that checkNewVersion fills with isShowLoading,
        // so this request shows no loading indicator.
        proxyGetBusinessResponse(ConstantValues.interface_tv_getTrainHome,
                Urls.interface_tv_getTrainHome, params,
                fragmentContext, null, false);
    }

}
