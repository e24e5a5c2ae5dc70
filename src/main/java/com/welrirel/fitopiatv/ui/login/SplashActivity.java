/*
 * Splash screen that shows a logo, fetches welcome videos and plays them before opening
 * MainActivity. onCreate requests the video list and restores the saved id and token. After three
 * seconds, startPlayVideo plays the first video if the response has set url, or else goes straight
 * to MainActivity. Each finished or failed video moves on to the next one with a URL, and
 * MainActivity opens after the last. A handler counts down the summed durations, and any key
 * release once playback has started skips to MainActivity.
 */
package com.welrirel.fitopiatv.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.reflect.TypeToken;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.AdVideoBean;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.client.BaseManagerFactory;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.MyLog;
import com.welrirel.fitopiatv.utils.SharePrefUtils;
import com.welrirel.fitopiatv.utils.VideoTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashActivity extends DXGBaseActivity {

	private VideoView videoView;
	private RelativeLayout logo;
	private MyLog log = new MyLog(this);
	/**
	 * Set once playback starts; until then key releases do not skip.
	 */
	private boolean isReadyGo = false;
	/**
	 * Seconds left in the countdown, starting from the sum of every video's duration in the
	 * response.
	 */
	private int duration;
	private TextView tvSecound;
	private int position;
	private List<AdVideoBean> videoBeans;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_splash);
		logo = (RelativeLayout) findViewById(R.id.rl_splash_logo);
		Bitmap bitmap = BitmapUtils.getBigResource(this,
				R.drawable.launch_background);
		logo.setBackgroundDrawable(new BitmapDrawable(bitmap));

		videoView = (VideoView) findViewById(R.id.vv_splash_video);

		tvSecound = (TextView) findViewById(R.id.tv_splash_secound);

		getVideoUrl();
		getUserToken();
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer arg0) {

			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				onVideoComplete();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				onVideoComplete();
				// Returning true marks the error as handled, so the completion listener is not
				// called as well and onVideoComplete runs once.
				return true;
			}
		});

		// The response must arrive within these 3000 ms; if url is still null by then, the videos
		// are skipped.
		logo.postDelayed(new Runnable() {
			@Override
			public void run() {
				startPlayVideo();
			}
		}, 3000);
	}

	private void getVideoUrl() {
		BaseManagerFactory.getUserManager().getAdVideoUrl(this);
	}

	private void getUserToken() {
		String id = SharePrefUtils.getId(this);
		String token = SharePrefUtils.getToken(this);
		// Stored values are copied only when present, so LoginCurrentConf is left unchanged when
		// nothing is saved.
		if (id != null) {
			LoginCurrentConf.getInstance().setUserId(id);
		}
		if (token != null) {
			LoginCurrentConf.getInstance().setToken(token);
		}
	}

	private void setVideoUrl(String url) {
		String videoUrl = VideoTools.addVodUrl(url);
		log.info("videoUrl=" + videoUrl);
		Uri uri = Uri.parse(videoUrl);
		if (uri != null) {
			videoView.setVideoURI(uri);
			tvSecound.setVisibility(View.VISIBLE);
			// The label shows the remaining total for all videos, not for this one.
			tvSecound.setText("" + duration);
		}
	}

	private void startPlayVideo() {
		if (url != null) {
			log.info("welcom video url=" + url);
			videoView.start();
			handler.sendEmptyMessage(0);
			logo.setVisibility(View.GONE);
			isReadyGo = true;
		}else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	private void onVideoComplete() {
		position++;
		// Entries with a null URL are skipped by recursion. For example, with URLs a, null and c,
		// finishing a moves position to 1 and then to 2, and c plays; finishing c opens
		// MainActivity.
		if (position < videoBeans.size()) {
			url = videoBeans.get(position).getUrl();
			if (url != null) {
				setVideoUrl(url);
				videoView.start();
			} else {
				onVideoComplete();
			}
		} else {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}

	}

	// 播放进度显示handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick reschedules itself 1000 ms later until duration reaches 0, decrementing
			// only while the video plays, so paused time is not counted. For example, 15 reaches 0
			// after 15 playing ticks and rescheduling stops.
			if (msg.what == 0 && duration > 0) {
				if (videoView.isPlaying()) {
					duration--;
				}
				tvSecound.setText(duration + "");
				handler.sendEmptyMessageDelayed(0, 1000);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (isReadyGo) {
				videoView.stopPlayback();
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				if (Integer.valueOf(Build.VERSION.SDK) >= 5) {
					// Opens MainActivity without the usual transition animation.
					this.overridePendingTransition(0, 0);
				}
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so the handler stops updating the views after destroy.
		handler.removeMessages(0);
		super.onDestroy();
	}

	@Override
	public void dispatcherResponse(int key, ResponseBean respBean,
			Map<String, Object> takeObj) {
		log.info("respBean.getData()=" + respBean.getData());
		switch (key) {
		case ConstantValues.interface_tv_getWelcomeVideo:
			if (respBean.getStatus() == Urls.RESULT_OK) {
				// Data may be a JSON array of videos or a single object; a single object is
				// wrapped in a one-element list.
				if (respBean.getData() != null
						&& respBean.getData().startsWith("[")) {
					videoBeans = gson
							.fromJson(
									respBean.getData(),
									new TypeToken<List<AdVideoBean>>() {
									}.getType());

				} else {
					videoBeans = new ArrayList<AdVideoBean>();
					AdVideoBean adVideoBean = gson.fromJson(respBean.getData(),
							AdVideoBean.class);
					videoBeans.add(adVideoBean);
				}

				if (videoBeans != null && videoBeans.size() > 0) {
					for (int i = 0; i < videoBeans.size(); i++) {
						// For example, videos of 5 and 10 seconds add 15 to duration.
						duration += videoBeans.get(i).getDuration();
					}
					position = 0;
					url = videoBeans.get(position).getUrl();
					if (url != null) {
						setVideoUrl(url);
					}
				}
			}
			break;

		default:
			break;
		}
	}

}
