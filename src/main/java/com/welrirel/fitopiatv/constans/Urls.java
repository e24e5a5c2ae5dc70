/*
 * Picks the server base addresses once, in the static block, from debugStatus. Also holds the
 * result codes compared with a response's status and the relative endpoint paths that get appended
 * to HTTP_URL.
 */
package com.welrirel.fitopiatv.constans;

public class Urls {

	/**
	 * 开发调试状态标记为0，测试为1，预发布为2，发布为3
	 */
	public static final int debugStatus = 3;

	/**
	 * Null until the static block runs. VolleyNetTool copies it into its own static field when
	 * that class loads, so changing this field afterwards does not reach requests.
	 */
	public static String HTTP_URL = null;

	public static String IMG_URL = null;

	static {

		// Case 3 falls through into default, so any value outside 0 to 2 also gives the release
		// addresses.
		switch (debugStatus) {
		case 0:// 定制：调试
			HTTP_URL = "http://192.168.1.12:8000/";
			IMG_URL = "http://img.service.example/";
			break;
		case 1:// 测试
			HTTP_URL = "http://demo.service.example/";
			IMG_URL = "http://img.service.example/";
			break;
		case 2:// 预发布
			HTTP_URL = "http://prep.service.example/";
			IMG_URL = "http://img.service.example/";
			break;
		case 3:// 发布
		default:
			HTTP_URL = "https://api.service.example/";
			IMG_URL = "http://img.service.example/";
			break;
		}
	}

	/**
	 * BaseHttpRequest also uses RESULT_ERROR as the status of the bean it builds on a network
	 * failure.
	 */
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = 1;

	/**
	 * Paths have no leading slash because every base address above ends with one.
	 */
	public static final String interface_login_login = "interface/nlogin/login";
	public static final String interface_nuser_getUserInfo = "interface/nuser/getUserInfo";
	public static final String interface_home_currentplan = "interface/home/currentPlanv2";
	public static final String interface_train_finish = "interface/sports/finishTrain";// 完成训练

	public static final String interface_tv_getWelcomeVideo = "interface/tv/getWelcomeVideo";
	public static final String interface_tv_getTrainHome = "interface/tv/getTrainHome";
	public static final String interface_tv_checkNewVersion = "interface/tv/checkNewVersion";
	public static final String interface_tv_getRecommendPlan = "interface/tv/getRecommendPlan";
	public static final String interface_tv_getCurrentPlan = "interface/tvLogin/getCurrentPlan";
	public static final String interface_tv_getToken = "interface/tv/getToken";

}
