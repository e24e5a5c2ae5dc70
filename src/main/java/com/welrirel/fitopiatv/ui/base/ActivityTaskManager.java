package com.welrirel.fitopiatv.ui.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's open activities by name, so that the whole app can be closed at once.
 */
public class ActivityTaskManager {
	private static ActivityTaskManager instance;
	private final Map<String, Activity> activities = new LinkedHashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	public void putActivity(String name, Activity activity) {
		activities.put(name, activity);
	}

	public void removeActivity(String name, Activity activity) {
		if (activities.get(name) == activity) {
			activities.remove(name);
		}
	}

	/**
	 * 退出应用: every activity of the app finishes. The process itself belongs to the host and is
	 * left running, whatever isBackground says.
	 */
	public void AppExit(Context context, boolean isBackground) {
		for (Activity activity : new ArrayList<Activity>(activities.values())) {
			activity.finish();
		}
		activities.clear();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
