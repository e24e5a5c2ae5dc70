/*
 * Login screen that reads and trims the username and password and asks the user manager to log in.
 * A successful login response stores the token and id, sets the current user, caches the
 * credentials and finishes the screen with RESULT_OK. checkInofRight fills the username and pwd
 * fields, and dispatcherResponse reads them again when the response arrives.
 */
package com.welrirel.fitopiatv.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.bean.UserBean;
import com.welrirel.fitopiatv.client.BaseManagerFactory;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.MyLog;
import com.welrirel.fitopiatv.utils.SharePrefUtils;
import com.welrirel.fitopiatv.utils.UiUtils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Map;

public class LoginActivity extends DXGBaseActivity implements View.OnClickListener {
	EditText et_login_username_input;
	EditText et_pwd_input;
	Button btn_login;
	private String username;
	private String pwd;
	MyLog log = new MyLog(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_login);
		ImageView backgroud = (ImageView) findViewById(R.id.iv_login_bg);
		backgroud.setImageBitmap(BitmapUtils.getBigResource(this, R.drawable.signup_background));
		et_login_username_input = (EditText) findViewById(R.id.et_login_username_input);
		et_pwd_input = (EditText) findViewById(R.id.et_pwd_input);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// Marks the button activated while the password field holds any text, including spaces
		// that checkInofRight later trims.
		et_pwd_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() > 0){
					btn_login.setActivated(true);
				}else {
					btn_login.setActivated(false);
				}
				
			}
		});
	}

	@Override
	public void onClick(View view) {
		log.info("view.getId()="+view.getId());
		switch (view.getId()) {
		case R.id.btn_login:
			// Login only runs when both fields pass the check. This activity is passed along, and
			// dispatcherResponse handles the interface_login_login reply.
			if (checkInofRight()) {
				BaseManagerFactory.getUserManager().login(this, username, pwd);
			}
			break;
		}
	}
	
	/**
	 * Checks the username first and reads the password only if the username is non-empty. An empty
	 * field gets its prompt as a hint and the result is false, so true means both trimmed values
	 * are non-empty and stored in the fields.
	 */
	private boolean checkInofRight(){
		boolean isRight = false;
		username = et_login_username_input.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			et_login_username_input.setHint(getResources().getString(R.string.login_prompt1));
		} else {
			pwd = et_pwd_input.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				et_pwd_input.setHint(getResources().getString(R.string.login_prompt2));
			}else {
				isRight = true;
			}
		}
		return isRight;
	}

	@Override
	public void dispatcherResponse(int key, ResponseBean respBean, Map<String, Object> takeObj) {
		super.dispatcherResponse(key, respBean, takeObj);
		log.info(""+respBean);
		switch (key) {
		case ConstantValues.interface_login_login:
			if (respBean.getStatus()==Urls.RESULT_OK) {
				UserBean user = gson.fromJson(respBean.getData(), UserBean.class);
				// A successful status whose data parses to null leaves the screen open with no
				// toast.
				if (user != null) {
					SharePrefUtils.setTokenAndId(LoginActivity.this, user.getToken(), user.getUserID());
					LoginCurrentConf.getInstance().setUser(user);
					// Credentials are cached under dxguo_ plus the user ID, as
					// username--dxguo--pwd. For example, ID 42, user1 and abc give the key
					// dxguo_42 and the value user1--dxguo--abc.
					MyDbUtils.cacheData(
							"dxguo_" + user.getUserID(),
							username
									+ "--dxguo--" + pwd);
					setResult(RESULT_OK);
					finish();
				}
			}else {
				UiUtils.showToast(this, respBean.getMsg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause to time this page in the statistics SDK.
		MiStatInterface.recordPageStart(this, "login page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
