package com.welrirel.fitopiatv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.bean.VersionBean;
import com.welrirel.fitopiatv.client.BaseManagerFactory;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.i.IHttpResult;

/**
 * 版本检查: the installed version against the server's latest release.
 */
public class CurrentVersion {
	/**
	 * Whether the running check was asked for by the user; only then does "up to date" get a toast.
	 */
	private static boolean isShowLoading;

	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * Asks the server for the latest release; the reply reaches the activity, which must be an
	 * IHttpResult, and from it {@link #onCheckResult}.
	 */
	public static void checkNewApp(Activity activity, boolean isShowLoading) {
		CurrentVersion.isShowLoading = isShowLoading;
		BaseManagerFactory.getUserManager().checkNewVersion((IHttpResult) activity, isShowLoading);
	}

	public static void onCheckResult(Activity activity, ResponseBean respBean) {
		if (respBean.getStatus() == Urls.RESULT_OK) {
			VersionBean bean = MyApplication.getGson().fromJson(respBean.getData(), VersionBean.class);
			PackageInfo info = getPackageInfo(activity);
			if (bean != null && info != null && bean.getVersionCode() > info.versionCode) {
				UiUtils.showUpdate(activity, bean, bean.getUrl());
			} else if (isShowLoading) {
				UiUtils.showToast(activity, "当前已是最新版本");
			}
		} else if (isShowLoading) {
			UiUtils.showToast(activity, respBean.getMsg());
		}
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
