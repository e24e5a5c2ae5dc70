/*
 * Shows and dismisses the app's dialogs (a loading spinner, confirm prompts, an update prompt
 * leading to an APK download with progress) and adds a toast wrapper and two focus-highlight
 * helpers. All dialog methods share the static nDialog: each one closes the current dialog and
 * then stores its new one there, so one dialog is tracked at a time, and dismissDialog or
 * stopWaitingDialog act on whichever was shown last. The update flow goes from showUpdate to
 * showDownloadProgress on confirm, then to hasMatchingSignature before the file is handed to the
 * package installer.
 */
package com.welrirel.fitopiatv.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.VersionBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;

public class UiUtils {
       /**
        * Shared by every dialog method. stopWaitingDialog and the loading dialog's key handler
        * reset it to null, while dismissDialog only cancels it and keeps the reference.
        */
       protected static Dialog nDialog;

       /**
        * 如果加载对话框可见返回true，否则返回false
        * @return
        */
       public static boolean isWaitingDialogShowing(){
              // After dismissDialog the reference remains, so isShowing reports the real state
              // rather than a null check alone.
              if (nDialog == null) return false;
              return nDialog.isShowing();
       }
       
       /**
        * 开始加载对话框。如果msg为空则显示默认信息
        * @param activity
        * @param msg
        */
       @SuppressLint("NewApi")
       public static void StartWaitingDialog(Activity activity, String msg) {
    	    // Dismisses any tracked dialog, shown or not, before the reference is replaced.
    	    if(nDialog!=null){
    		   nDialog.dismiss();
    	    }
              View v = LayoutInflater.from(activity).inflate(R.layout.loading_dialog, null);

              ImageView spaceshipImage = (ImageView) v.findViewById(R.id.loading_img);
              TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

              // 加载动画
              Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                            activity, R.anim.load_animation);

              // 使用ImageView显示动画
              spaceshipImage.startAnimation(hyperspaceJumpAnimation);

              // A null msg keeps the layout's default tip text.
              if (msg != null)
                     tipTextView.setText(msg);

              nDialog = new Dialog(activity, R.style.loading_dialog);
              nDialog.setCancelable(false); // 按返回键时是否关闭
              nDialog.setContentView(v, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
              // The dialog is not shown on a finishing or destroyed activity; the field is then
              // cleared so later calls see no dialog. isDestroyed needs API 17, which the NewApi
              // suppression covers.
              if((!activity.isFinishing())&&(!activity.isDestroyed())){
                     nDialog.show();
                     nDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                            @Override
                            public boolean onKey(DialogInterface dialog,
                                          int keyCode, KeyEvent event) {
                                   // Since the dialog is not cancelable, back and home are handled
                                   // here: they dismiss and null the dialog, and returning true
                                   // consumes the key; other keys pass through.
                                   if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
                                          if(nDialog != null && nDialog.isShowing()){
                                                 nDialog.dismiss();
                                                 nDialog = null;
                                          }
                                          return true;
                                   }
                                   return false;
                            }
                     });
              }else{
                     nDialog = null;
              }
       }
       
       /**
        * 停止显示加载对话框
        */
       public static void stopWaitingDialog() {
              // Clearing the field after dismissing lets isWaitingDialogShowing and later show
              // calls see no dialog.
              if (nDialog != null) {
                     nDialog.dismiss();
                     nDialog = null;
              }
       }

	public static void showDialog(Context context, String msg, View.OnClickListener onClickListener) {
		// Shorthand that uses the cancelable layout.
		showDialog(context, msg, true, onClickListener);
	}

	@SuppressWarnings("WeakerAccess")
	public static void showDialog(Context context, String msg, boolean canCancle, View.OnClickListener onClickListener) {
          if (nDialog != null && nDialog.isShowing()) {
              nDialog.cancel();
          }
          nDialog = new Dialog(context, R.style.Dialog);
		// canCancle only picks the layout with or without a cancel button. The same listener goes
		// on both buttons, so it must tell them apart by view id.
		if (canCancle) {
			nDialog.setContentView(R.layout.dialog_base_confirm);
		} else {
			nDialog.setContentView(R.layout.dialog_base_confirm_no_cancel);
		}
          Window dialogWindow = nDialog.getWindow();
          TextView tvMsg = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_msg);
          Button btnOk = (Button) dialogWindow.findViewById(R.id.btn_dialog_ok);
          Button btnCancel = (Button) dialogWindow.findViewById(R.id.btn_dialog_cancel);

          // findViewById returns null for ids the chosen layout lacks, so each view is checked
          // before use.
          if (msg != null && tvMsg != null) {
              tvMsg.setText(msg);
          }
          if (btnOk != null && onClickListener != null) {
              btnOk.setOnClickListener(onClickListener);
          }
          if (btnCancel != null && onClickListener != null) {
              btnCancel.setOnClickListener(onClickListener);
          }
          nDialog.show();
	}

	/**
	 * 更新对话框
	 * @param context
	 * @param versionBean
	 * @param url
	 */
	@SuppressWarnings("WeakerAccess")
	public static void showUpdate(Context context, VersionBean versionBean, final String url) {
		if (nDialog != null && nDialog.isShowing()) {
			nDialog.cancel();
		}
		nDialog = new Dialog(context, R.style.Dialog);
		nDialog.setContentView(R.layout.dialog_base_confirm);
		Window dialogWindow = nDialog.getWindow();
		TextView tvTitle = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_title);
		TextView tvText = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_text);
		TextView tvMsg = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_msg);

		tvTitle.setText("更新提醒");
		tvText.setText("检测到新版本 V." + versionBean.getVersionName());
		tvMsg.setText("" + versionBean.getDescribe());

		// OK starts the download, which replaces this dialog in nDialog; Cancel only cancels it.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_dialog_ok:
					showDownloadProgress(v.getContext(), url);
					break;
				case R.id.btn_dialog_cancel:
					dismissDialog();
					break;
				}
			}
		};
		dialogWindow.findViewById(R.id.btn_dialog_ok).setOnClickListener(onClickListener);
		dialogWindow.findViewById(R.id.btn_dialog_cancel).setOnClickListener(onClickListener);
		nDialog.show();
	}

	public static void showDownloadProgress(final Context context, final String url) {
		if (nDialog != null && nDialog.isShowing()) {
			nDialog.cancel();
		}
		nDialog = new Dialog(context, R.style.Dialog);
		nDialog.setContentView(R.layout.dialog_download_progress);
		Window dialogWindow = nDialog.getWindow();
		final ProgressBar progressBar = (ProgressBar) dialogWindow.findViewById(R.id.pb_dowmload_progress);

		HttpUtils httpUtils = new HttpUtils();
		// The file name is the last segment after "/" in the URL, so ".../files/app.apk" gives
		// "app.apk". It is appended straight to the cache path, which already ends with a
		// separator.
		String[] string = url.split("/");
		final String path = StorageUtils.getCacheDir(context, "downlaod") + string[string.length - 1];
		httpUtils.download(url, path, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// The file is installed only if its package name and signatures match the running
				// app; otherwise it is deleted, the failure toast shows and the dialog closes.
				if (!hasMatchingSignature(context, path)) {
					new File(path).delete();
					showToast(context, "下载失败!");
					dismissDialog();
					return;
				}
				// Opens the downloaded APK through a file URI with the package-archive MIME type
				// so the system installer handles it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
				context.startActivity(intent);
				dismissDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// total and current are longs cast to int, and the max is set again on each
				// callback, so the bar follows the total the download reports.
				progressBar.setMax((int) total);
				progressBar.setProgress((int) current);
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				showToast(context, "下载失败!");
				dismissDialog();
			}
		});

		nDialog.show();
	}

	/**
	 * True only when the archive parses, declares signatures, has this app's package name and its
	 * signature array equals the installed one element by element in order. An unreadable archive
	 * or a failed lookup gives false.
	 */
	private static boolean hasMatchingSignature(Context context, String apkPath) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Same confirm dialog, but the message goes into tv_dialog_message_text and the dialog closes
	 * itself delayMills milliseconds after the timer is posted.
	 */
	public static void showDialog(Context context, String msg,final int delayMills, View.OnClickListener onClickListener) {
		if (nDialog != null && nDialog.isShowing()) {
			nDialog.cancel();
		}
		nDialog = new Dialog(context, R.style.Dialog);
		nDialog.setContentView(R.layout.dialog_base_confirm);

		Window dialogWindow = nDialog.getWindow();
		TextView tvMsg = (TextView) dialogWindow.findViewById(R.id.tv_dialog_message_text);
		Button btnOk = (Button) dialogWindow.findViewById(R.id.btn_dialog_ok);
		Button btnCancel = (Button) dialogWindow.findViewById(R.id.btn_dialog_cancel);


		if (msg != null && tvMsg != null) {
			tvMsg.setText(msg);
			// Kept in a local so the delayed task dismisses this dialog even if nDialog has been
			// replaced by then. No timer is posted when msg or the text view is null.
			final Dialog dialog = nDialog;
			tvMsg.postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			},delayMills);
		}

		if (btnOk != null && onClickListener != null) {
			btnOk.setOnClickListener(onClickListener);
		}

		if (btnCancel != null && onClickListener != null) {
			btnCancel.setOnClickListener(onClickListener);
		}

		nDialog.show();
	}


       
       public static void dismissDialog(){
              // Cancels but keeps the reference, so a later show call's isShowing check simply
              // skips it.
              if(nDialog!=null && nDialog.isShowing()){
                     nDialog.cancel();
              }
       }

	public static void showToast(Context mContext, String text) {
		try {
			// Any exception from ToastMaster is printed and swallowed, so a failed toast never
			// reaches the caller.
			ToastMaster.initToast(mContext, text);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击设备聚焦效果
	 * @param parent 设备
	 * @param inflate 聚焦view
	 * @param scale 聚焦view相对设备的放大比例
	 * @return
	 */
	public static PopupWindow showItemFocusView(View parent, View inflate, float scale) {
		// The popup is the parent's size times scale, truncated to int; a 200x100 parent with
		// scale 1.1 gives 220x110.
		int width = (int) (parent.getWidth() * scale);
		int height =(int) ( parent.getHeight() * scale);
		PopupWindow popup = new PopupWindow(inflate, width, height, false);
		popup.setAnimationStyle(R.style.popwin_anim_style);
		popup.setOutsideTouchable(false);
		popup.setFocusable(false);
		// showAsDropDown places the popup below the parent, so the y offset moves up by the
		// parent's height and then by half the size difference to centre it; for 200x100 scaled to
		// 220x110 the offsets are x -10 and y -105.
		popup.showAsDropDown(parent, (parent.getWidth() - width) / 2, -parent.getHeight() + (parent.getHeight() - height) / 2);
		return popup;
	}

	/**
	 * 点击设备聚焦效果 （用于特殊定位）
	 * @param container
	 * @param parent 设备
	 * @param inflate 聚焦view
	 */
	public static void showTrainItemFocusView(RelativeLayout container, View parent, View inflate) {
		// Fixed scale: a 100x50 parent becomes 114x57.
		float scale = 1.14f;
		int width = (int) (parent.getWidth() * scale);
		int height =(int) ( parent.getHeight() * scale);
		int[] position = new int[2];
		parent.getLocationInWindow(position);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// The margins centre the enlarged box on the parent's window position. For a 100x50 parent
		// the left margin is x-7 and the top is y-3 before the fixed top shift, since Java integer
		// division truncates -7/2 to -3.
		int leftMargin = position[0] + (parent.getWidth() - width) / 2;
		int topMargin = position[1] + (parent.getHeight() - height) / 2;
		params.setMargins(leftMargin, topMargin - 174, 70, 0);
		// Replaces the container's own layout params, so the container itself moves to the
		// computed spot, and the inflated view is then added inside it.
		container.setLayoutParams(params);
		container.addView(inflate);
	}
}
