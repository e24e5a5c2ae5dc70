/*
 * Plays one training video full screen from a TrainVideoBean passed in the intent. setVideoUrl
 * attaches the player listeners. Once the video is prepared, playback starts and a 500 ms
 * self-repeating handler message polls position and buffer, driving the progress bars, time text
 * and loading spinner. Clicks, Center and Enter toggle play and pause. D-pad keys show the control
 * panel, which a second message type hides after 3 s unless paused. At the end, the activity
 * reports the plan when a planId was given, saves the bean and its calories to the database, and
 * shows a calorie dialog whose dismissal closes the activity.
 */
package com.welrirel.fitopiatv.ui.play;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.client.BaseManagerFactory;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.CalendarUtils;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.MyLog;
import com.welrirel.fitopiatv.utils.UiUtils;
import com.welrirel.fitopiatv.utils.Utility;
import com.welrirel.fitopiatv.utils.VideoTools;
import com.lidroid.xutils.exception.DbException;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VideoActivity extends DXGBaseActivity {

	private VideoView videoView;
	private MediaPlayer mMediaPlayer;
	private ImageView ivPlayBtn;
	private ProgressBar pbProgressBar;
	private ProgressBar pbBottomBar;
	private MyLog log = new MyLog(this);
	private TrainVideoBean videoBean;
	/**
	 * Stays 0 until the first poll with a position above 0 reads it; it sets the bar maximum and
	 * the buffer math.
	 */
	private int duration;
	private int position;
	/**
	 * Buffer percentage 0 to 100 from VideoView, updated on each poll.
	 */
	private int bufferPosition;
	private RelativeLayout llControler;
	private Context mContext;
	private ImageView ivLoading;
	private Animation lodingAnim;
	private TextView tvPlayTime;
	private boolean isPlaying = false;
	/**
	 * Set only by playOrPauseVideo; while true, dismissControler keeps the control panel on
	 * screen.
	 */
	private boolean isPause = false;
	private String planId;
	/**
	 * Values that tell the progress poll from the hide-panel timer on the one handler.
	 */
	private static int MSG_CURRENT_POSITION = 0;
	private static int MSG_DISMISS_CONTROLER = 1;

	/**
	 * No-arg Handler bound to the creating thread's looper, so processMessage runs on the UI
	 * thread and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			processMessage(msg);

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_video_player);
		mContext = this;
		videoView = (VideoView) findViewById(R.id.vv_video_player);
		llControler = (RelativeLayout) findViewById(R.id.ll_video_controler);
		pbBottomBar = (ProgressBar) findViewById(R.id.pb_video_bottom_progress);
		pbProgressBar = (ProgressBar) findViewById(R.id.pb_video_controler_progress);
		ivPlayBtn = (ImageView) findViewById(R.id.iv_video_controler_btn);
		ivLoading = (ImageView) findViewById(R.id.iv_video_loading_icon);
		tvPlayTime = (TextView) findViewById(R.id.tv_video_controler_time);

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playOrPauseVideo();

			}
		};

		videoView.setOnClickListener(clickListener);
		ivPlayBtn.setOnClickListener(clickListener);
		videoBean = (TrainVideoBean) getIntent().getSerializableExtra(
				"TrainVideoBean");
		planId = getIntent().getStringExtra("planId");
		// Without a bean nothing loads and no listeners are set.
		if (videoBean != null) {
			showLoading();
			setVideoUrl(videoBean.getVideo());
		}
	}

	/**
	 * 设置视频播放地址
	 * 
	 * @param url
	 */
	private void setVideoUrl(String url) {

		String path = VideoTools.addTvUrl(url);
		Uri uri = Uri.parse(path);

		if (uri != null) {
			MyLog.print("VideoActivity", "OnPrepared-------------0");
			videoView.setVideoURI(uri);
			showLoading();
			videoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							MyLog.print("VideoActivity", "onCompletion-------------");
							// Stops the poll so the finished video no longer updates the bars or
							// the spinner.
							handler.removeMessages(MSG_CURRENT_POSITION);
							// Tells the calling activity that the video played to the end.
							setResult(RESULT_OK);
							if (planId != null) {
								finishPlanTrain();
							}
							showFinishDialog();
							try {
								// One timestamp goes to both the saved bean and the calorie
								// record. The calorie string is parsed as a float and truncated,
								// so "12.7" gives 12. A NumberFormatException is caught below and
								// skips both saves.
								long time = System.currentTimeMillis();
								int calorie = 0;
								if (videoBean != null && videoBean.getCalorie() != null) {
									calorie = (int) Float.parseFloat(videoBean
											.getCalorie());
								}
								videoBean.setTime(time);								
								MyDbUtils.getDbUtils().save(videoBean);
								MyDbUtils.saveTrainCalorie(calorie,time);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					});
			// Returning true marks the error as handled, so the completion listener is not called;
			// the activity closes after the toast.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					MyLog.print("VideoActivity", "onError-------------");
					handler.removeMessages(MSG_CURRENT_POSITION);
					UiUtils.showToast(mContext, "无法解析视频!");
					finish();
					return true;
				}
			});
			videoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							MyLog.print("VideoActivity", "OnPrepared-------------1");
							// mMediaPlayer is assigned only here. playOrPauseVideo does nothing
							// until then, and setVideoPrpgress runs only from the poll started
							// below.
							mMediaPlayer = mp;
							// Looping is turned off so completion fires once at the end, not on
							// restart.
							mMediaPlayer.start();
							mp.setLooping(false);
							MyLog.print("VideoActivity", "OnPrepared-------------2");
							// Starts the poll, which reschedules itself in processMessage.
							handler.sendEmptyMessageDelayed(
									MSG_CURRENT_POSITION, 500);
						}
					});

		} else {
			UiUtils.showToast(mContext, "视频地址错误!");
			finish();
		}
	}

	/**
	 * 播放或暂停视频
	 */
	private void playOrPauseVideo() {
		// isPlaying comes from the last poll, so it can be up to 500 ms stale. Resuming seeks back
		// to the last polled position. Before the video is prepared there is no player to act on.
		if (mMediaPlayer == null) {
			return;
		}
		if (isPlaying) {
			mMediaPlayer.pause();
			ivPlayBtn.setImageResource(R.drawable.play_start);
			isPause = true;
		} else {
			mMediaPlayer.start();
			// Seeks after start to the position saved by the last poll.
			mMediaPlayer.seekTo(position);
			ivPlayBtn.setImageResource(R.drawable.playstop_stop);
			isPause = false;
		}
		// Any toggle shows the panel and restarts its 3 s hide timer.
		showControler();
	}

	/**
	 * 更新进度
	 */
	private void setVideoPrpgress() {

		position = mMediaPlayer.getCurrentPosition();
		isPlaying = videoView.isPlaying();
		// Duration is read once, on the first poll after playback moves; before that the bars have
		// no new maximum and the buffer mark stays at 0.
		if (position > 0 && duration <= 0) {
			duration = videoView.getDuration();
			pbBottomBar.setMax(videoView.getDuration());
			pbProgressBar.setMax(videoView.getDuration());
		}
		bufferPosition = videoView.getBufferPercentage();

		log.info("position=" + position + " duration" + duration
				+ " bufferPosition=" + bufferPosition);
		tvPlayTime.setText(Utility.getHHmmssTime(position));
		// Buffer mark in milliseconds: duration 600000 with 40 percent buffered gives 600000 * 40
		// / 100 = 240000.
		pbBottomBar.setSecondaryProgress(duration * bufferPosition / 100);
		pbProgressBar.setSecondaryProgress(duration * bufferPosition / 100);
		pbBottomBar.setProgress(position);
		pbProgressBar.setProgress(position);

	}

	/**
	 * 显示loading动画
	 */
	private void showLoading() {
		// A null animation means the spinner is hidden; the guard keeps repeated calls during
		// buffering from restarting it.
		if (lodingAnim == null) {
			ivLoading.setVisibility(View.VISIBLE);
			lodingAnim = AnimationUtils.loadAnimation(this,
					R.anim.load_animation);
			ivLoading.startAnimation(lodingAnim);
		}
	}

	/**
	 * 消失loading动画
	 */
	private void dismissLoading() {
		if (ivLoading.isShown()) {
			ivLoading.setVisibility(View.GONE);
			ivLoading.clearAnimation();
			// Cleared so the next showLoading starts the spinner again.
			lodingAnim = null;
		}
	}

	/**
	 * 显示控制面板
	 */
	private void showControler() {
		// The thin bottom bar and the full panel are shown in turn, never together.
		pbBottomBar.setVisibility(View.GONE);
		llControler.setVisibility(View.VISIBLE);
		// Removes any pending hide first, so repeated key presses push the timer back and do not
		// stack.
		handler.removeMessages(MSG_DISMISS_CONTROLER);
		handler.sendEmptyMessageDelayed(MSG_DISMISS_CONTROLER, 3000);
	}

	/**
	 * 消失控制面板
	 */
	private void dismissControler() {
		if (!isPause) {
			llControler.setVisibility(View.GONE);
			pbBottomBar.setVisibility(View.VISIBLE);
		} else {
			// While paused, the check repeats every 3 s, so the panel stays up until playback
			// resumes.
			handler.sendEmptyMessageDelayed(MSG_DISMISS_CONTROLER, 3000);
		}
	}

	/**
	 * 训练完成，保存计划
	 */
	private void finishPlanTrain() {
		Map<String, String> params = new HashMap<String, String>();
		// Fixed fields mode "0" and hasMedallist "1" go with the training id, calories and plan.
		// "time" is today's date sent through CalendarUtils and concatenated as Date.toString().
		// The response returns to this activity.
		params.put("train", "" + videoBean.getAtpId());
		params.put("calorie", videoBean.getCalorie());
		params.put("plan", planId);
		params.put("mode", "0");
		params.put("time", "" + CalendarUtils.strToDate(CalendarUtils.dateToStr(new Date())));
		params.put("hasMedallist", "1");
		
		BaseManagerFactory.getUserManager().finishPlanTrain(this, params);
	}

	/**
	 * 训练完成，提示
	 */
	private void showFinishDialog() {
		final Dialog nDialog = new Dialog(mContext, R.style.Dialog);
		nDialog.setContentView(R.layout.dialog_finish_train);
		Window dialogWindow = nDialog.getWindow();
		LinearLayout llCalorie = (LinearLayout) dialogWindow
				.findViewById(R.id.tv_play_finish_calorie);
		TextView title = (TextView) dialogWindow
				.findViewById(R.id.tv_play_finish_title);
		ImageView nologin = (ImageView) dialogWindow
				.findViewById(R.id.iv_play_finish_nologin);
		// Removes any child views from the layout before the calorie digits are added.
		llCalorie.removeAllViews();
		int calorie = 0;
		try {
			if (videoBean != null && videoBean.getCalorie() != null) {
				calorie = (int) Float.parseFloat(videoBean
						.getCalorie());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Each digit becomes a 40x60 dp image: 125 calories give three images for '1', '2' and
		// '5'.
		char[] cal = (calorie + "").toCharArray();
		for (int i = 0; i < cal.length; i++) {
			ImageView imageView = new ImageView(mContext);
			int width = Utility.dip2px(mContext, 40);
			int height = Utility.dip2px(mContext, 60);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(BitmapUtils.getNumberBitmap(mContext,
					cal[i]));
			llCalorie.addView(imageView);
		}
		// The title shows the bean's nick; tapping it dismisses the dialog.
		title.setText(videoBean.getNick());
		title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				nDialog.dismiss();
			}
		});
		// With no login token, an extra not-logged-in image is shown.
		if (LoginCurrentConf.getInstance().getToken() == null) {
			nologin.setVisibility(View.VISIBLE);
		}
		// Any dismissal, including one after a back-key cancel, closes the player.
		nDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
		nDialog.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are handled here; key-up events and unhandled keys go to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				playOrPauseVideo();
				// Consumed so the down event stops here after toggling.
				return true;
			case KeyEvent.KEYCODE_BACK:
				// Stops the poll, then falls through to super, which handles back as usual.
				handler.removeMessages(MSG_CURRENT_POSITION);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
				showControler();
				break;

			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 处理消息
	 * 
	 * @param msg
	 */
	private void processMessage(Message msg) {

		if (msg.what == MSG_CURRENT_POSITION) {
			setVideoPrpgress();
			// Spinner shows when playback has reached the buffered share. With duration 600000 and
			// position 300000, playback is at 50 percent: a buffer of 50 shows loading and 80
			// hides it. At a buffer of 99 or more it never shows.
			if (isPlaying && duration > 0
					&& position * 100 / duration >= bufferPosition
					&& bufferPosition < 99) {
				showLoading();
			} else {
				dismissLoading();
			}
			// Reschedules itself every 500 ms until completion, an error, back or onDestroy
			// removes it.
			handler.sendEmptyMessageDelayed(MSG_CURRENT_POSITION, 500);
		} else if (msg.what == MSG_DISMISS_CONTROLER) {
			dismissControler();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts MiStat page timing; onPause ends it, so each visible stretch counts as one page
		// view.
		MiStatInterface.recordPageStart(this, "video play page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	@Override
	protected void onDestroy() {
		// Drops both the poll and the hide timer so no message reaches views after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
