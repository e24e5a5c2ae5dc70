package com.welrirel.fitopiatv.client;

import static org.junit.Assert.assertEquals;

import com.android.volley.VolleyError;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.CurrentPlanBean;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.bean.UserBean;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.i.IHttpResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserManagerImplTest {
    @Rule
    public final TvHost host = new TvHost();
    private ResponseBean reply;
    private final IHttpResult recorder = new IHttpResult() {
        @Override
        public void dispatcherResponse(int key, ResponseBean respBean, Map<String, Object> takeObj) {
            reply = respBean;
        }

        @Override
        public void processError(VolleyError error) {
        }

        @Override
        public void processNetException() {
        }
    };

    @Test
    public void loginTokenOpensTheCurrentPlanAndAMadeUpOneDoesNot() {
        UserManagerImpl users = BaseManagerFactory.getUserManager();
        users.login(recorder, "lily", "wrong");
        host.settle();
        assertEquals(1, reply.getStatus());
        assertEquals("用户名或密码错误", reply.getMsg());

        users.login(recorder, "lily", "lily123");
        host.settle();
        UserBean user = MyApplication.getGson().fromJson(reply.getData(), UserBean.class);
        assertEquals("1001", user.getUserID());
        LoginCurrentConf.getInstance().setUser(user);

        users.getCurrentPlan(recorder);
        host.settle();
        CurrentPlanBean plan = MyApplication.getGson().fromJson(reply.getData(), CurrentPlanBean.class);
        assertEquals("p1", plan.getPlanId());
        assertEquals("video/t101.mp4", plan.getTodayTrain().getVideo());

        LoginCurrentConf.getInstance().setToken("made-up");
        users.getCurrentPlan(recorder);
        host.settle();
        assertEquals(1, reply.getStatus());
        assertEquals("请重新登录", reply.getMsg());
    }
}
