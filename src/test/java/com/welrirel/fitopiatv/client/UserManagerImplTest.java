/*
 * Calls the user manager against the stub API server that TvHost runs. The recorder callback
 * stores the delivered ResponseBean in reply and sets noNetwork when the network check fails. Each
 * test starts a request, settles the host so the request and reply complete, then checks what the
 * server received or what the callback got.
 */
package com.welrirel.fitopiatv.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.VolleyError;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.http.VolleyNetTool;
import com.welrirel.fitopiatv.i.IHttpResult;
import com.welrirel.fitopiatv.server.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserManagerImplTest {
    @Rule
    public final TvHost host = new TvHost();
    /**
     * The last response delivered; it stays null when no response arrives.
     */
    private ResponseBean reply;
    private boolean noNetwork;
    /**
     * processError records nothing, because an HTTP failure also reaches dispatcherResponse, as
     * anHttpFailureArrivesAsANetworkError shows.
     */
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
            noNetwork = true;
        }
    };

    @Test
    public void theTokenGoesIntoTheFormAndTheHeader() {
        LoginCurrentConf.getInstance().setToken("t-1");
        BaseManagerFactory.getUserManager().getRecommendPlan(recorder);
        host.settle();
        // The token set above must appear twice in the request: as the form field and as the token
        // header.
        StubApiServer.Call call = host.server.calls("interface/tv/getRecommendPlan").get(0);
        assertEquals("t-1", call.form.get("token"));
        assertEquals("t-1", call.tokenHeader);
    }

    @Test
    public void dataArrivesAsTheObjectOrListTextOrEmptyWhenMissing() {
        UserManagerImpl users = BaseManagerFactory.getUserManager();
        users.checkNewVersion(recorder, false);
        host.settle();
        // A reply whose data is an object arrives as that object's JSON text.
        assertTrue(reply.getData().startsWith("{\"versionCode\":2"));
        users.getRecommendPlan(recorder);
        host.settle();
        // A reply whose data is a list arrives as the array's JSON text.
        assertTrue(reply.getData().startsWith("[{"));
        users.finishPlanTrain(recorder, new HashMap<String, String>());
        host.settle();
        // A reply with no data arrives as the empty string, not null.
        assertEquals("", reply.getData());
    }

    @Test
    public void anHttpFailureArrivesAsANetworkError() {
        // Nothing is expected to listen on port 1 of the loopback address, so the connection fails
        // and the manager builds a status-1 reply whose message means "network error".
        VolleyNetTool.HTTP_URL = "http://127.0.0.1:1/";
        BaseManagerFactory.getUserManager().getRecommendPlan(recorder);
        host.settle();
        assertEquals(1, reply.getStatus());
        assertEquals("网络异常", reply.getMsg());
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheCallerHearsOfIt() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the manager stops before sending and calls processNetException
        // instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        BaseManagerFactory.getUserManager().getRecommendPlan(recorder);
        host.settle();
        assertTrue(noNetwork);
        assertNull(reply);
        assertTrue(host.server.calls("interface/tv/getRecommendPlan").isEmpty());
    }
}
