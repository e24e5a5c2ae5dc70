/*
 * Shows one recommended plan passed in the Intent extra "planBean": its name as a title and its
 * trains as pages in a ViewPager through TrainViewPager, over a full background image. When the
 * extra is missing, the title and pager are left empty.
 */
package com.welrirel.fitopiatv.ui.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.RecommendPlanBean;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.ui.main.adapter.TrainViewPager;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.Utility;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class PlanDetailActivity extends DXGBaseActivity {

	private TextView tvTitle;
	private ViewPager pager;
	private RecommendPlanBean planBean;
	private ImageView ivTitleBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = getLayoutInflater().inflate(R.layout.ac_plan_detail,null);
		setContentView(rootView);

		Bitmap bmp = BitmapUtils.getBigResource(this,R.drawable.training_background);
		// The decoded bitmap becomes the background of the whole inflated root view.
		rootView.setBackgroundDrawable(new BitmapDrawable(bmp));

		pager = (ViewPager) findViewById(R.id.vp_plan_detail_content);
		tvTitle = (TextView) findViewById(R.id.tv_plan_detail_title);
		ivTitleBg = (ImageView) findViewById(R.id.tv_plan_detail_title_bg);
		planBean = (RecommendPlanBean) getIntent().getSerializableExtra("planBean");

		if(planBean!=null){
			if(planBean.getName()!=null) {
				tvTitle.setText(planBean.getName());
				// The title background's width grows with the name. (length+3)*30 dp is converted
				// to pixels, so a 5-character name gives 240 dp. Because this runs before the
				// first layout pass, the new width is applied without a requestLayout call.
				int length = planBean.getName().length();
				int viewWidth = Utility.dip2px(PlanDetailActivity.this,(length+3)*30);
				ivTitleBg.getLayoutParams().width = viewWidth;
			}

			// getTrains() is passed to the adapter unchecked.
			TrainViewPager trainViewPager = new TrainViewPager(pager,planBean.getTrains());
			pager.setAdapter(trainViewPager);
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause to time this page.
		MiStatInterface.recordPageStart(this,"plan detail page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
}
