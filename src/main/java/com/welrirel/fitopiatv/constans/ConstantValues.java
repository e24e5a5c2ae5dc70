/*
 * Integer action keys plus one string key. Every interface_* key here has a path of the same name
 * in Urls, and the request layer passes the key back with each response so the receiver can tell
 * calls apart.
 */
package com.welrirel.fitopiatv.constans;

public class ConstantValues {
	public static final int ResultCode_Login = 10;

	/**
	 * Keys must stay distinct, because a receiver tells responses apart by this number.
	 */
	public static final int interface_login_login = 101;

	public static final int interface_nuser_getUserInfo = 102;
	public static final int interface_home_currentplan = 103;
	public static final int interface_train_finish = 104;// 完成训练，则调用该接口

	/**
	 * TV calls use the 201 and up range, apart from the 101 to 104 group.
	 */
	public static final int interface_tv_getWelcomeVideo = 201;

	public static final int interface_tv_getTrainHome = 202;

	public static final int interface_tv_getRecommendPlan = 203;

	public static final int interface_tv_getCurrentPlan = 204;

	public static final int interface_tv_checkNewVersion = 205;

	public static final int interface_tv_getToken = 206;
	public static final String WeekCalorie = "WeekCalorie";
}
