/*
 * Builds playback URLs from a video path: a plain prefix for TV streams, and for on-demand video a
 * URL signed with the current minute and a hash.
 */
package com.welrirel.fitopiatv.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoTools {

	public static final String SECUREID = "SECURE_ID_PLACEHOLDER";

	@SuppressWarnings("WeakerAccess")
	public static String addVodUrl(String video) {
		if (TextUtils.isEmpty(video))
			return "";
        /*
            视频文件地址规则：
            <host>/<timeid:格式yyyyMMddHHmm>/<hashid:md5(<secureid>+<timeid>+"/"+<path>)>/<path:视频文件路径>
        */
		String url = "http://vod.videohost.example"; // URL固定参数
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");
		String TimeID = df.format(now);
		// The hash covers SECUREID, the time id, "/" and the path, so the URL changes every
		// minute; a null or empty video returns "" before any hashing.
		String HashID = Utility.Md5(SECUREID + TimeID + "/" + video);
		url += "/" + TimeID + "/" + HashID + "/" + video;
		return url;
	}

	@SuppressWarnings("WeakerAccess")
	public static String addTvUrl(String video) {
		if (TextUtils.isEmpty(video))
			return "";
		String url = "http://tv.videohost.example/" + video; // URL固定参数
		return url;
	}

}
