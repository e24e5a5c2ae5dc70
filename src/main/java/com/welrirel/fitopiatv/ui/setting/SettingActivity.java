/*
 * Settings screen with four image buttons: logout, update check, about us and disclaimer. All four
 * route through this activity's onClick, which dispatches on the view id. onResume and onPause
 * bracket each visible period with page start and end records for the statistics SDK.
 */
package com.welrirel.fitopiatv.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.CurrentVersion;
import com.welrirel.fitopiatv.utils.MyLog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class SettingActivity extends DXGBaseActivity implements View.OnClickListener {

	private ImageView rbLogout;
	private ImageView rbUpdata;
	private ImageView rbAboutus;
	private ImageView rbDisclaimer;

	private MyLog log = new MyLog(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_setting);
		ImageView backgroud = (ImageView) findViewById(R.id.iv_setting_bg);
		// The large background bitmap is loaded through BitmapUtils rather than straight from the
		// layout.
		backgroud.setImageBitmap(BitmapUtils.getBigResource(this,R.drawable.training_background));
		
		rbLogout = (ImageView) findViewById(R.id.rb_setting_logout);// 退出登陆
		rbUpdata = (ImageView) findViewById(R.id.rb_setting_update);
		rbAboutus = (ImageView) findViewById(R.id.rb_setting_aboutus);
		rbDisclaimer = (ImageView) findViewById(R.id.rb_setting_disclaimer);
		// Every button shares this activity as its listener, so a new button also needs a case in
		// onClick or it falls to default and does nothing.
		rbLogout.setOnClickListener(this);
		rbUpdata.setOnClickListener(this);
		rbAboutus.setOnClickListener(this);
		rbDisclaimer.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退出
		case R.id.rb_setting_logout:
			// Stored login data is cleared before the exit call, so it is already gone when the
			// app's activities are closed.
			LoginCurrentConf.getInstance().clearCurLoginData();
			activityTaskManager.AppExit(this, false);
			break;
		// 版本更新
		case R.id.rb_setting_update:
			CurrentVersion.checkNewApp(this,true);
			break;
		// 关于我们
		case R.id.rb_setting_aboutus:
			Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.rb_setting_disclaimer:
			Intent intentRelief = new Intent(SettingActivity.this, ReliefActivity.class);
			startActivity(intentRelief);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each recordPageStart here must be matched by the recordPageEnd in onPause, or the
		// statistics for this page stay open.
		MiStatInterface.recordPageStart(this, "setting page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
