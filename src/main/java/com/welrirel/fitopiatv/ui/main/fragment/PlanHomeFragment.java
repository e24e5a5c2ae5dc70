/*
 * Drives a main-screen page with a current-plan tile and two recommended-plan tiles, each paired
 * with an enlarged focus copy that MainActivity shows on focus. The current plan is drawn first
 * from the LoginCurrentConf cache and then requested from the server. dispatcherResponse stores
 * the answer and redraws both copies. A reply asking for a new login triggers a relogin from
 * cached data, and a successful login requests the plan again. Recommended plans come from the
 * cache or one request. Clicks open login, today's video or a plan's detail screen.
 */
package com.welrirel.fitopiatv.ui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.CurrentPlanBean;
import com.welrirel.fitopiatv.bean.RecommendPlanBean;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.bean.UserBean;
import com.welrirel.fitopiatv.client.BaseManagerFactory;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.ui.base.DXGBaseFragment;
import com.welrirel.fitopiatv.ui.login.LoginActivity;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.main.PlanDetailActivity;
import com.welrirel.fitopiatv.ui.play.VideoActivity;
import com.welrirel.fitopiatv.utils.BeanCopy;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.ImageViewSize;
import com.welrirel.fitopiatv.utils.ImgLoader;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.MyLog;
import com.welrirel.fitopiatv.utils.SharePrefUtils;
import com.welrirel.fitopiatv.utils.UiUtils;
import com.welrirel.fitopiatv.utils.Utility;
import com.welrirel.fitopiatv.widget.ProgressView;

import java.util.List;
import java.util.Map;

public class PlanHomeFragment extends DXGBaseFragment implements View.OnClickListener, View.OnFocusChangeListener
{
	/**
	 * Selects what changeCurrentPlanView shows on a current-plan tile: the login image, the
	 * no-plan panel, or the filled-in plan.
	 */
	private static final int STATUS_NOT_LOGIN = 1;
	private static final int STATUS_NO_PLAN = 2;
	private static final int STATUS_HAVE_PLAN = 3;
	protected MainActivity activity;
	private MyLog log = new MyLog(this);
	private RelativeLayout curPlanView;
	private List<RecommendPlanBean> recoPlanBeans;
	/**
	 * Plan last read from LoginCurrentConf; hasPlan, onClick and both tile copies read it.
	 */
	private CurrentPlanBean planBean;

	/**
	 * Enlarged copy of the current-plan tile, inflated once and then redrawn in place on every
	 * refresh.
	 */
	private RelativeLayout curPlanFocusView;

	/**
	 * focusRecoViews[i] is the focus copy of unfocusRecoViews[i]. Both hold two entries, and i
	 * matches the position in recoPlanBeans.
	 */
	private RelativeLayout[] focusRecoViews;
	private RelativeLayout[] unfocusRecoViews;
	/**
	 * Placeholder that ImgLoader shows for a plan icon.
	 */
	private Drawable defaultDrawable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fg_planhome, null);
		activity = ((MainActivity) getActivity());
		unfocusRecoViews = new RelativeLayout[2];
		focusRecoViews = new RelativeLayout[2];
		defaultDrawable = activity.getResources().getDrawable(R.drawable.default_icon);

		curPlanView = (RelativeLayout) rootView.findViewById(R.id.rl_plan_current);
		unfocusRecoViews[0] = (RelativeLayout) rootView.findViewById(R.id.rl_plan_recomment_1);
		unfocusRecoViews[1] = (RelativeLayout) rootView.findViewById(R.id.rl_plan_recomment_2);
		curPlanView.setOnClickListener(this);
		curPlanView.setOnFocusChangeListener(this);
		for (int i = 0; i < unfocusRecoViews.length; i++)
		{
			unfocusRecoViews[i].setOnClickListener(this);
			unfocusRecoViews[i].setOnFocusChangeListener(this);
		}
		// Draws both current-plan copies from cached state before any server reply arrives.
		initCurrentPlanView();
		// Must run before fillRecommentPlanView, which writes into these focus copies.
		initRecommentPlanFocusViews();
		// The cached plan is shown first. The fresh one arrives in dispatcherResponse under
		// interface_tv_getCurrentPlan and redraws both copies.
		refreshPlanView();

		// Only a non-empty list is ever cached (see interface_tv_getRecommendPlan), so an empty
		// result is requested again on the next onCreateView.
		recoPlanBeans = LoginCurrentConf.getInstance().getRecoPlanBeans();
		if (recoPlanBeans != null)
		{
			fillRecommentPlanView();
		} else
		{
			// The answer reaches dispatcherResponse under interface_tv_getRecommendPlan.
			BaseManagerFactory.getUserManager().getRecommendPlan(this);
		}
		return rootView;
	}

	/**
	 * Only sends the request; drawing happens once the response comes back through
	 * dispatcherResponse.
	 */
	private void refreshPlanView()
	{
		BaseManagerFactory.getUserManager().getCurrentPlan(this);
	}

	/**
	 * A plan bean without a plan id counts as "no plan", on the tile and on a click alike.
	 */
	private boolean hasPlan()
	{
		return planBean != null && planBean.getPlanId() != null;
	}

	/**
	 * Rereads the plan from LoginCurrentConf each time, so a call from dispatcherResponse draws
	 * the bean just stored there. A plan with an id wins. Without one, a stored token means logged
	 * in with no plan, and no token means not logged in.
	 */
	private void initCurrentPlanView()
	{
		planBean = LoginCurrentConf.getInstance().getPlanBean();
		if (hasPlan())
		{
			changeCurrentPlanView(curPlanView, STATUS_HAVE_PLAN);
		} else
		{
			if (LoginCurrentConf.getInstance().getToken() != null)
			{
				changeCurrentPlanView(curPlanView, STATUS_NO_PLAN);
			} else
			{
				changeCurrentPlanView(curPlanView, STATUS_NOT_LOGIN);
			}
		}
		// Redraws the focus copy with the same state so the enlarged tile matches the plain one.
		initFocusCurrentPlanView();
	}

	private void initFocusCurrentPlanView()
	{
		// Inflated only on the first call; later calls reuse the same view.
		if (curPlanFocusView == null)
		{
			curPlanFocusView = (RelativeLayout) View.inflate(activity,
					R.layout.item_current_plan_focus, null);
		}

		if (hasPlan())
		{
			changeCurrentPlanView(curPlanFocusView, STATUS_HAVE_PLAN);
		} else
		{
			if (LoginCurrentConf.getInstance().getToken() != null)
			{
				changeCurrentPlanView(curPlanFocusView, STATUS_NO_PLAN);
			} else
			{
				changeCurrentPlanView(curPlanFocusView, STATUS_NOT_LOGIN);
			}
		}
	}

	private void changeCurrentPlanView(RelativeLayout planView, int status)
	{
		RelativeLayout rlNoPlan = (RelativeLayout) planView.findViewById(R.id.rl_plan_current_noplan);
		ImageView ivNoLogin = (ImageView) planView.findViewById(R.id.iv_plan_current_nologin);
		switch (status)
		{
			// Only puts the login image on top; the no-plan panel's visibility is left as it was.
			case STATUS_NOT_LOGIN:// not login
				ivNoLogin.setVisibility(View.VISIBLE);
				break;
			case STATUS_NO_PLAN:// no plan
				ivNoLogin.setVisibility(View.GONE);
				rlNoPlan.setVisibility(View.VISIBLE);
				break;
			case STATUS_HAVE_PLAN:// have plan
				ivNoLogin.setVisibility(View.GONE);
				rlNoPlan.setVisibility(View.GONE);
				fillCurrentPlanView(planView);
			default:
				break;
		}
	}

	/**
	 * Fills name, icon, today's tip and progress into the given copy. A null planBean leaves the
	 * view untouched.
	 */
	private void fillCurrentPlanView(RelativeLayout planView)
	{
		if (planBean != null)
		{
			log.info(planBean.toString());
			TextView tvPlanName = (TextView) planView.findViewById(R.id.tv_current_plan_name);
			TextView tvBottomTip = (TextView) planView.findViewById(R.id.tv_current_plan_tip);
			ImageView ivPlanIcon = (ImageView) planView.findViewById(R.id.iv_plan_current_icon);
			ProgressView pvProgress = (ProgressView) planView.findViewById(R.id.pv_plan_progress_circle);
			LinearLayout llProgressContainer = (LinearLayout) planView.findViewById(R.id.ll_plan_progress_container);
			tvPlanName.setText(planBean.getName());

			ImgLoader.display(planBean.getIcon(), ivPlanIcon, defaultDrawable);
			// A today-train without a video counts as a rest day. onClick makes the same test to
			// choose between starting the video and showing a toast.
			if (planBean.getTodayTrain().getVideo() == null)
			{
				tvBottomTip.setBackgroundColor(activity.getResources().getColor(R.color.gray_dadada));
				tvBottomTip.setTextColor(activity.getResources().getColor(R.color.color_l2));
				tvBottomTip.setText("休息日");
			} else
			{
				tvBottomTip.setBackgroundColor(activity.getResources().getColor(R.color.color_n4));
				tvBottomTip.setTextColor(activity.getResources().getColor(R.color.white));
				tvBottomTip.setText("开始今天的训练");
			}

			// Progress arrives as a string and the fraction is cut off: "67.8" gives 67, drawn as
			// '6' and '7' in two 80x120dp images. Missing text, or text that can't be parsed, shows 0.
			int percent = 0;
			try
			{
				if (planBean.getProgress() != null)
					percent = (int) Float.parseFloat(planBean.getProgress());
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			pvProgress.setProgress(percent);

			// Old digits are cleared first because each redraw reuses the same container.
			llProgressContainer.removeAllViews();
			char[] percentage = ("" + percent).toCharArray();
			int width = Utility.dip2px(activity, 80.0F);
			int height = Utility.dip2px(activity, 120.0F);
			for (int i = 0; i < percentage.length; i++)
			{
				ImageView imageView = new ImageView(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				imageView.setImageBitmap(BitmapUtils.getNumberBitmap2(activity,
						percentage[i]));

				llProgressContainer.addView(imageView);
			}
			planView.invalidate();
		}
	}

	/**
	 * Fills the smaller of two and the list size, each in both its plain and focus copy. With a
	 * single plan the second tile keeps whatever it showed before. Each icon URL is sized to its
	 * image view's width as ImageViewSize reports it. recoPlanBeans must be non-null.
	 */
	private void fillRecommentPlanView()
	{
		for (int i = 0; i < focusRecoViews.length && i < recoPlanBeans.size(); i++)
		{
			ImageView imageView = (ImageView) unfocusRecoViews[i].findViewById(R.id.iv_train_unfocus_item);
			ImageViewSize viewSizeUnfocus = new ImageViewSize(imageView);
			TextView titleTv = (TextView) unfocusRecoViews[i].findViewById(R.id.tv_train_unfocus_item);
			ImgLoader.display(Utility.getPicUrlW(recoPlanBeans.get(i).getIcon(),
					viewSizeUnfocus.width), imageView, defaultDrawable);
			titleTv.setText(recoPlanBeans.get(i).getName());

			imageView = (ImageView) focusRecoViews[i].findViewById(R.id.iv_train_shadow_focus_item);
			ImageViewSize viewSizeFocus = new ImageViewSize(imageView);
			titleTv = (TextView) focusRecoViews[i].findViewById(R.id.tv_train_shadow_focus_item);
			ImgLoader.display(Utility.getPicUrlW(recoPlanBeans.get(i).getIcon(),
					viewSizeFocus.width), imageView, defaultDrawable);
			titleTv.setText(recoPlanBeans.get(i).getName());
		}
	}

	private void initRecommentPlanFocusViews()
	{
		for (int i = 0; i < focusRecoViews.length; i++)
		{
			RelativeLayout focusView = (RelativeLayout) View.inflate(activity,
					R.layout.item_train_shadow, null);
			focusRecoViews[i] = focusView;
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.rl_plan_current:
				// Checked first, so without a token the click always goes to login, even when a
				// cached plan exists.
				if (LoginCurrentConf.getInstance().getToken() == null)
				{
					// Login and video both use request code ResultCode_Login. onActivityResult
					// reloads the plan after either returns RESULT_OK.
					startActivityForResult(new Intent(activity, LoginActivity.class), ConstantValues.ResultCode_Login);
				} else if (hasPlan()
						&& planBean.getTodayTrain().getVideo() != null)
				{
					// Today's train data is copied into a new TrainVideoBean, which goes to the
					// video screen with the plan id.
					TrainVideoBean videoBean = new TrainVideoBean();
					BeanCopy.copy(videoBean, planBean.getTodayTrain());
					Intent intent = new Intent(activity, VideoActivity.class);
					intent.putExtra("TrainVideoBean", videoBean);
					intent.putExtra("planId", planBean.getPlanId());
					startActivityForResult(intent, ConstantValues.ResultCode_Login);
				} else if (hasPlan()
						&& planBean.getTodayTrain().getVideo() == null)
				{
					UiUtils.showToast(activity, "今天没有训练计划，做些其他练习吧!");
				} else
				{
					UiUtils.showToast(activity, "请先添加一个计划吧!");
				}
				break;
			// A tile opens only if the list reaches its index; with a null or short list the click
			// does nothing.
			case R.id.rl_plan_recomment_1:
				if (recoPlanBeans != null && recoPlanBeans.size() > 0)
				{
					RecommendPlanBean recoPlanBean = recoPlanBeans.get(0);
					Intent intent = new Intent(activity, PlanDetailActivity.class);
					intent.putExtra("planBean", recoPlanBean);
					startActivity(intent);
				}
				break;
			case R.id.rl_plan_recomment_2:
				if (recoPlanBeans != null && recoPlanBeans.size() > 1)
				{
					RecommendPlanBean recoPlanBean = recoPlanBeans.get(1);
					Intent intent = new Intent(activity, PlanDetailActivity.class);
					intent.putExtra("planBean", recoPlanBean);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Acts only on gaining focus. The current-plan copy is scaled 1.15, the recommended copies
	 * 1.25.
	 */
	@Override
	public void onFocusChange(View view, boolean b)
	{
		if (b)
		{
			switch (view.getId())
			{
				case R.id.rl_plan_current:
					activity.showItemFocusView(curPlanView, curPlanFocusView, 1.15f, 1.15f);
					break;
				case R.id.rl_plan_recomment_1:
					activity.showItemFocusView(unfocusRecoViews[0], focusRecoViews[0], 1.25f, 1.25f);
					break;
				case R.id.rl_plan_recomment_2:
					activity.showItemFocusView(unfocusRecoViews[1], focusRecoViews[1], 1.25f, 1.25f);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void dispatcherResponse(int requestKey, ResponseBean respBean, Map<String, Object> takeObj)
	{
		// The base fragment handles each response before this switch does.
		super.dispatcherResponse(requestKey, respBean, takeObj);
		log.info("" + respBean.getData());
		switch (requestKey)
		{
			case ConstantValues.interface_tv_getCurrentPlan:
				if (respBean.getStatus() == Urls.RESULT_OK)
				{
					// This local shadows the field; the field is refreshed when
					// initCurrentPlanView reads the stored bean back.
					CurrentPlanBean planBean = gson.fromJson(respBean.getData(), CurrentPlanBean.class);
					LoginCurrentConf.getInstance().setPlanBean(planBean);
					initCurrentPlanView();
				} else if (respBean.getStatus() == Urls.RESULT_ERROR
						&& "请重新登录".equals(respBean.getMsg()))
				{
					// token expired: log in again with the cached credentials
					LoginCurrentConf.getInstance().setToken(null);
					// The cached data is looked up under a key built from a fixed prefix and the
					// user id.
					String userId = "dxguo_" + LoginCurrentConf.getInstance().getUserId();
					String data = MyDbUtils.getCacheDataStr(userId);
					if (data != null)
					{
						String[] name = data.split("--dxguo--");
						// The stored string must split into exactly two parts, which go to login.
						// Any other count sends nothing and leaves the tile as drawn.
						if (name.length == 2)
						{
							BaseManagerFactory.getUserManager().login(this, name[0], name[1]);
						}
					} else
					{
						// With nothing cached, the tile is redrawn with the token cleared. That
						// shows the login image unless the cached plan has a plan id.
						initCurrentPlanView();
					}
				}
				break;
			// A failed login is ignored, so the tile stays as it was drawn.
			case ConstantValues.interface_login_login:
				if (respBean.getStatus() == Urls.RESULT_OK)
				{
					UserBean user = gson.fromJson(respBean.getData(), UserBean.class);
					if (user != null)
					{
						// Stores the new token and user id in shared preferences and in
						// LoginCurrentConf before the plan is requested again.
						SharePrefUtils.setTokenAndId(getActivity(), user.getToken(), user.getUserID());
						LoginCurrentConf.getInstance().setUser(user);
						// After a successful relogin, the plan request is repeated, which lands
						// back in interface_tv_getCurrentPlan with a fresh token.
						BaseManagerFactory.getUserManager().getCurrentPlan(this);
					}
				}
				break;
			case ConstantValues.interface_tv_getRecommendPlan:
				if (respBean.getStatus() == Urls.RESULT_OK)
				{
					// Parsed through a Gson TypeToken so the list keeps its RecommendPlanBean
					// element type.
					recoPlanBeans = gson.fromJson(respBean.getData(), new TypeToken<List<RecommendPlanBean>>()
					{
					}.getType());
					if (recoPlanBeans != null && recoPlanBeans.size() > 0)
					{
						fillRecommentPlanView();
						LoginCurrentConf.getInstance().setRecoPlanBeans(recoPlanBeans);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Reloads only when a screen started with ResultCode_Login returns RESULT_OK.
		if (resultCode == Activity.RESULT_OK && requestCode == ConstantValues.ResultCode_Login)
		{
			// Only sends the request; the tile is redrawn when the reply reaches
			// dispatcherResponse.
			refreshPlanView();
		}
	}
}
