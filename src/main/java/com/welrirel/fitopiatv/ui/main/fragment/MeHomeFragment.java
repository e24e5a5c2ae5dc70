/*
 * Drives a main-screen page with a weekly calorie tile, a history tile and a settings tile.
 * onCreateView finds the tiles, gives the history and settings tiles focus and click handling, and
 * builds an enlarged focus copy of each. onResume reads the week's calorie record from the
 * database. It writes the record's count into the history tile and its copy, and draws the calorie
 * total as digit images. Gaining focus hands a tile and its copy to MainActivity, and a click
 * opens history or settings.
 */
package com.welrirel.fitopiatv.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.WeekCalorieBean;
import com.welrirel.fitopiatv.ui.base.DXGBaseFragment;
import com.welrirel.fitopiatv.ui.main.HistoryActivity;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.setting.SettingActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.CalendarUtils;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.MyLog;
import com.welrirel.fitopiatv.utils.Utility;

import java.util.Date;

public class MeHomeFragment extends DXGBaseFragment implements View.OnFocusChangeListener, View.OnClickListener
{

	private MyLog log = new MyLog(this);
	private RelativeLayout rlCalorie;
	private RelativeLayout rlHistory;
	private RelativeLayout rlSetting;
	private MainActivity activity;
	private LinearLayout calorieContainer;
	/**
	 * Enlarged copies shown on focus. Index 0 wraps the history item and index 1 the settings
	 * item, and both onFocusChange and onResume rely on this order.
	 */
	private View[] focusViews;
	private TextView tvHistoryCount;
	private WeekCalorieBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fg_mehome, null);
		activity = ((MainActivity) getActivity());
		rlCalorie = (RelativeLayout) rootView.findViewById(R.id.rl_mine_calorie);
		rlHistory = (RelativeLayout) rootView.findViewById(R.id.rl_mine_history);
		rlSetting = (RelativeLayout) rootView.findViewById(R.id.rl_mine_setting);
		calorieContainer = (LinearLayout) rootView.findViewById(R.id.ll_mine_calorie_num_list);
		tvHistoryCount = (TextView) rootView.findViewById(R.id.tv_mine_history_count);

		// Pointing the down-focus target at the tile itself keeps a down key press on the settings
		// tile.
		rlSetting.setNextFocusDownId(R.id.rl_mine_setting);

		// Only history and settings get listeners, so the calorie tile has no focus or click
		// handling here.
		rlHistory.setOnFocusChangeListener(this);
		rlSetting.setOnFocusChangeListener(this);

		rlHistory.setOnClickListener(this);
		rlSetting.setOnClickListener(this);

		initFocusView();
		return rootView;
	}

	@Override
	public void onResume()
	{
		bean = MyDbUtils.getWeekCalorie();
		if (bean != null)
		{
			// The week's total is redrawn only when the record's time is not earlier than the date
			// CalendarUtils.getWeekdayOfDate returns for now. An older record leaves the digits as
			// they were, though the count is still updated.
			Date date = CalendarUtils.getWeekdayOfDate(new Date());
			tvHistoryCount.setText("" + bean.getCount());
			// The focus copy is a separately inflated view, so the count must be written into it
			// too.
			TextView tvCount = (TextView) focusViews[0].findViewById(R.id.tv_mine_history_count);
			tvCount.setText("" + bean.getCount());
			if (bean.getTime() >= date.getTime())
			{
				weekCalorie = bean.getColorie();
				initCalorieView(weekCalorie);
			}
		}
		super.onResume();
	}

	private int weekCalorie;

	/**
	 * Draws each decimal digit as its own 50x75dp image, so 1250 gives '1','2','5','0', four
	 * images. A zero or negative total changes nothing, so no '-' is ever drawn.
	 */
	private void initCalorieView(int weekCalorie)
	{
		if (weekCalorie > 0)
		{
			calorieContainer.removeAllViews();
			char[] percentage = ("" + weekCalorie).toCharArray();
			int width = Utility.dip2px(activity, 50.0F);
			int height = Utility.dip2px(activity, 75.0F);
			for (int i = 0; i < percentage.length; i++)
			{
				ImageView imageView = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageBitmap(BitmapUtils.getNumberBitmap(activity,
						percentage[i]));

				calorieContainer.addView(imageView);
			}
		}
	}

	private void initFocusView()
	{
		focusViews = new RelativeLayout[2];
		View view = View.inflate(activity, R.layout.item_mine_history, null);
		focusViews[0] = getItemFocusView(view);

		view = View.inflate(activity, R.layout.item_mine_setting, null);
		focusViews[1] = getItemFocusView(view);
	}

	/**
	 * Wraps an item layout in the shared focus container and returns the container, or null for a
	 * null item.
	 */
	private View getItemFocusView(View view)
	{
		View parent = null;
		if (view != null)
		{
			parent = View.inflate(view.getContext(), R.layout.rl_focus_view_container, null);
			RelativeLayout container = (RelativeLayout) parent.findViewById(R.id.rl_item_focus_container);
			container.addView(view);
		}
		return parent;
	}

	/**
	 * Acts only on gaining focus. History is scaled 1.3 by 1.3, settings 1.3 by 1.5.
	 */
	@Override
	public void onFocusChange(View view, boolean b)
	{
		if (b)
		{
			switch (view.getId())
			{
				case R.id.rl_mine_history:
					activity.showItemFocusView(rlHistory, focusViews[0], 1.3f, 1.3f);
					break;
				case R.id.rl_mine_setting:
					activity.showItemFocusView(rlSetting, focusViews[1], 1.3f, 1.5f);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.rl_mine_history:
				startActivity(new Intent(activity, HistoryActivity.class));
				break;
			case R.id.rl_mine_setting:
				startActivity(new Intent(activity, SettingActivity.class));
				break;
			default:
				break;
		}
	}

}
