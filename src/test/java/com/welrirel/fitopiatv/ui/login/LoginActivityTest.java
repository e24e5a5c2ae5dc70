/*
 * Drives the login screen with D-pad keys through TvHost. The first test walks the focus order:
 * username field, password field one step down, login button one more step down. The button is
 * activated only once both fields hold text. An empty field is shown by its hint, and a refused
 * login is shown by a toast while the screen stays open. The second test checks that a good login
 * stores the token and user in preferences, in LoginCurrentConf and in the cache.
 */
package com.welrirel.fitopiatv.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.SharePrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void emptyFieldsAreHintedAndARefusedLoginToastsTheServersMessage() {
        LoginActivity login = host.launch(LoginActivity.class);
        EditText name = (EditText) login.findViewById(R.id.et_login_username_input);
        EditText password = (EditText) login.findViewById(R.id.et_pwd_input);
        // Two steps down from the username field land on the login button.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(login.getString(R.string.login_prompt1), name.getHint().toString());

        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.type("lily");
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // With only the username filled in, the button is not yet activated.
        assertFalse(host.focused().isActivated());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(login.getString(R.string.login_prompt2), password.getHint().toString());

        // One step up from the button reaches the password field.
        host.key(KeyEvent.KEYCODE_DPAD_UP);
        host.type("wrong");
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(host.focused().isActivated());
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The server's refusal message (wrong username or password) is shown as the toast, word
        // for word.
        assertEquals("用户名或密码错误", host.newToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aGoodLoginStoresTheTokenAndUserAndReturnsOk() {
        LoginActivity login = host.login("lily", "lily123");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Context app = RuntimeEnvironment.getApplication();
        String token = SharePrefUtils.getToken(app);
        assertNotNull(token);
        assertEquals(token, LoginCurrentConf.getInstance().getToken());
        assertEquals("1001", SharePrefUtils.getId(app));
        assertEquals("1001", LoginCurrentConf.getInstance().getUser().getUserID());
        // The cache key is "dxguo_" plus the user id, and the value is the name and password
        // joined by "--dxguo--".
        assertEquals("lily--dxguo--lily123", MyDbUtils.getCacheDataStr("dxguo_1001"));
    }
}
