/*
 * Shows a grid of nine training tiles and feeds focus effects to the host activity. Each tile
 * starts with a local image, and a matching detached focus view is inflated with the same image.
 * When a tile gains focus, that pair is passed to MainActivity with size ratios specific to the
 * tile. A server list, taken from the LoginCurrentConf cache or fetched and then cached, replaces
 * tile icons by each bean's order and adds clicks that open TrainDetailActivity. addImage must run
 * before initView and initFocusViews, because both read drawables by tile index.
 */
package com.welrirel.fitopiatv.ui.main.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.bean.TrainHomeListBean;
import com.welrirel.fitopiatv.client.BaseManagerFactory;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.constans.ConstantValues;
import com.welrirel.fitopiatv.constans.Urls;
import com.welrirel.fitopiatv.ui.base.DXGBaseFragment;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.main.TrainDetailActivity;
import com.welrirel.fitopiatv.utils.ImgLoader;
import com.welrirel.fitopiatv.utils.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrainHomeFragment extends DXGBaseFragment implements
		View.OnFocusChangeListener {

	/**
	 * Nine tile containers in tile order: index i holds ll_train_item(i+1), and a bean with order
	 * n lands at index n-1.
	 */
	private LinearLayout[] linearLayouts;
	/**
	 * Parallel to linearLayouts: focusViews[i] is the enlarged counterpart of tile i and is handed
	 * to the activity when that tile gains focus.
	 */
	private View[] focusViews;
	private MyLog log = new MyLog(this);
	/**
	 * Placeholder image passed to ImgLoader.display for both the tile and focus icons of server
	 * beans.
	 */
	private Drawable drawable;
	private List<TrainHomeListBean> trainHomeListBeanList;
	private MainActivity activity;
	/**
	 * Local image resource ids in tile order; initView and initFocusViews read entries 0 to 8, so
	 * fewer than nine entries would throw IndexOutOfBoundsException.
	 */
	private List<Integer> drawables;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because myFocus calls showItemFocusView on it; the cast fails if the host is any
		// other activity.
		activity = (MainActivity) getActivity();
		View conterView = inflater.inflate(R.layout.fg_train_home, null);
		drawables = new ArrayList<Integer>();
		// Must precede initView and initFocusViews, which index drawables; initFocusViews in turn
		// needs linearLayouts sized by initView.
		addImage();
		initView(conterView);
		initFocusViews();
		trainHomeListBeanList = LoginCurrentConf.getInstance()
				.getHomeTrainBeans();
		// A null list means nothing is cached yet. The server list arrives later in
		// dispatcherResponse under interface_tv_getTrainHome. Until then the tiles keep their local
		// images.
		if (trainHomeListBeanList == null) {
			BaseManagerFactory.getTrainManager().getTrainHomeList(this);
		} else {
			setHomeItem();
		}

		return conterView;
	}

	/**
	 * 添加图片集合
	 */
	private void addImage() {
		drawables.add(R.drawable.training_hiit);
		drawables.add(R.drawable.training_bellydance);
		drawables.add(R.drawable.training_familyfitness);
		drawables.add(R.drawable.training_yoga);
		drawables.add(R.drawable.training_pilates);
		drawables.add(R.drawable.training_work_break_exercises);
		drawables.add(R.drawable.training_couple);
		drawables.add(R.drawable.training_boxing);
		drawables.add(R.drawable.training_stretching);
	}

	/**
	 * 放大动画
	 */
	private void Animation(LinearLayout linearLayout) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 放大后的效果一直保持
		scaleAnimation.setDuration(400);
		scaleAnimation.setFillAfter(true);
		linearLayout.startAnimation(scaleAnimation);
		scaleAnimation.startNow();
	}

	/**
	 * 恢复原状
	 */
	private void SmallAnimation(LinearLayout linearLayout) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 缩小后的效果一直保持
		scaleAnimation.setDuration(400);
		scaleAnimation.setFillAfter(true);
		linearLayout.startAnimation(scaleAnimation);
		scaleAnimation.startNow();
	}

	/**
	 * 初始化数据
	 * 
	 * @param conterView
	 */
	private void initView(View conterView) {
		drawable = getResources().getDrawable(R.drawable.default_icon);
		linearLayouts = new LinearLayout[9];
		linearLayouts[0] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item1);
		linearLayouts[1] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item2);
		linearLayouts[2] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item3);
		linearLayouts[3] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item4);
		linearLayouts[4] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item5);
		linearLayouts[5] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item6);
		linearLayouts[6] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item7);
		linearLayouts[7] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item8);
		linearLayouts[8] = (LinearLayout) conterView
				.findViewById(R.id.ll_train_item9);

		// Explicit focus jumps: right from tile 1 goes to 2, right from 2 to 4, right from 4 to 8,
		// and left from 8 back to 4; every other move uses the default focus search.
		linearLayouts[0].setNextFocusRightId(R.id.ll_train_item2);
		linearLayouts[1].setNextFocusRightId(R.id.ll_train_item4);
		linearLayouts[3].setNextFocusRightId(R.id.ll_train_item8);
		linearLayouts[7].setNextFocusLeftId(R.id.ll_train_item4);

		for (int i = 0; i < linearLayouts.length; i++) {
			ImageView imageView = (ImageView) linearLayouts[i]
					.findViewById(R.id.iv_trainhome_unfocus_item);
			// Local image first, so the grid is complete before, or without, any server data.
			imageView.setImageResource(drawables.get(i));
			// The fragment handles focus for every tile, but only gained focus triggers anything.
			linearLayouts[i].setOnFocusChangeListener(this);
		}
	}

	/**
	 * 初始化焦点View
	 */
	private void initFocusViews() {
		// Same length as linearLayouts so tile index i and focus view i stay paired.
		focusViews = new View[linearLayouts.length];
		for (int i = 0; i < focusViews.length; i++) {
			// Inflated with no parent, so the view is not attached here; MainActivity decides
			// where it appears.
			focusViews[i] = View.inflate(getActivity(),
					R.layout.fg_train_home_focus_item, null);
			ImageView iv_trainhome_focus_item = (ImageView) focusViews[i]
					.findViewById(R.id.iv_trainhome_focus_item);
			iv_trainhome_focus_item.setImageResource(drawables.get(i));
		}
	}

	@Override
	public void dispatcherResponse(int requestKey, ResponseBean respBean,
			Map<String, Object> takeObj) {
		super.dispatcherResponse(requestKey, respBean, takeObj);
		log.info("" + respBean.getData());
		switch (requestKey) {
		case ConstantValues.interface_tv_getTrainHome:
			// Only status RESULT_OK updates the tiles and fills the cache. Any other status leaves
			// the local images and the cache null, so the next creation asks again.
			if (respBean.getStatus() == Urls.RESULT_OK) {
				// Parses the JSON data array into beans with the Gson instance supplied by the
				// base fragment.
				trainHomeListBeanList = gson.fromJson(respBean.getData(),
						new TypeToken<List<TrainHomeListBean>>() {
						}.getType());
				log.info("" + trainHomeListBeanList);
				setHomeItem();

				// Cached only after the tiles are updated, so the next onCreateView takes the
				// cached branch and sends no request.
				LoginCurrentConf.getInstance().setHomeTrainBeans(
						trainHomeListBeanList);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 装载home item数据
	 */
	private void setHomeItem() {

		// Beans are placed by order, not list position. Order 3 goes to index 2, the third tile,
		// while order 0 or 10 is skipped. If two beans share an order, the later one overwrites
		// the icon and click listener. Tiles that no bean matches keep their local image and get
		// no click listener.
		for (int i = 0; i < trainHomeListBeanList.size(); i++) {

			// Final so the click listener below captures this bean and sends its name as
			// "TypeName".
			final TrainHomeListBean bean = trainHomeListBeanList.get(i);

			int index = bean.getOrder() - 1;
			if (index >= 0 && index < linearLayouts.length) {
				// item ui
				ImageView iv_trainhome_unfocus_item = (ImageView) linearLayouts[index]
						.findViewById(R.id.iv_trainhome_unfocus_item);

				// The same icon goes to the tile and, below, to its focus view, so both show the
				// same picture.
				ImgLoader.display(bean.getIcon(), iv_trainhome_unfocus_item,
						drawable);

				linearLayouts[index].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						 Intent intent=new Intent(getActivity(),TrainDetailActivity.class);
						 intent.putExtra("TypeName", bean.getName());
						 startActivity(intent);
					}
				});

				// focusView ui
				ImageView iv_trainhome_focus_item = (ImageView) focusViews[index]
						.findViewById(R.id.iv_trainhome_focus_item);

				ImgLoader.display(bean.getIcon(), iv_trainhome_focus_item,
						drawable);
			}
		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Losing focus does nothing here; the activity's focus view handles the visual change.
		if (hasFocus) {
			switch (view.getId()) {
			case R.id.ll_train_item1:
				// Arguments go to showItemFocusView as ratioX and ratioY. ratioX is 1.22 for every
				// tile, and ratioY varies by tile from 1.09 to 1.48.
				myFocus(linearLayouts[0], focusViews[0], 1.22f, 1.09f);
				break;
			case R.id.ll_train_item2:
				myFocus(linearLayouts[1], focusViews[1], 1.22f, 1.12f);
				break;
			case R.id.ll_train_item3:
				myFocus(linearLayouts[2], focusViews[2], 1.22f, 1.12f);
				break;
			case R.id.ll_train_item4:
				myFocus(linearLayouts[3], focusViews[3], 1.22f, 1.48f);
				break;
			case R.id.ll_train_item5:
				myFocus(linearLayouts[4], focusViews[4], 1.22f, 1.48f);
				break;
			case R.id.ll_train_item6:
				myFocus(linearLayouts[5], focusViews[5], 1.22f, 1.48f);
				break;
			case R.id.ll_train_item7:
				myFocus(linearLayouts[6], focusViews[6], 1.22f, 1.48f);
				break;
			case R.id.ll_train_item8:
				myFocus(linearLayouts[7], focusViews[7], 1.22f, 1.12f);
				break;
			case R.id.ll_train_item9:
				myFocus(linearLayouts[8], focusViews[8], 1.22f, 1.2f);
				break;
			default:
				break;
			}
		}
	}

	private void myFocus(LinearLayout unFocusView, View focusView, float ratioX,
			float ratioY) {
		// Forwards the tile and its focus view to the host activity, which draws the focus effect.
		activity.showItemFocusView(unFocusView, focusView, ratioX, ratioY);
	}
}
