/*
 * Shows the about-us screen in one pass through onCreate. It inflates the layout, paints a large
 * bitmap resource behind the root view, and fills three text views with fixed paragraphs, tinting
 * the opening characters of the first one.
 */
package com.welrirel.fitopiatv.ui.setting;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.MyLog;

public class AboutUsActivity extends DXGBaseActivity{
	private MyLog log = new MyLog(this); 
	
	/**
	 * setBackground on the root view needs a newer API level than the minimum, which is why the
	 * lint warning is suppressed here.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = getLayoutInflater().inflate(R.layout.ac_about_us, null);
		setContentView(rootView);
		Bitmap bitmap = BitmapUtils.getBigResource(this, R.drawable.training_background);
		rootView.setBackground(new BitmapDrawable(bitmap));
		
		TextView rl_text_one = (TextView) findViewById(R.id.rl_text_one_content);
		TextView rl_text_two = (TextView) findViewById(R.id.rl_text_two_content);
		TextView rl_text_third = (TextView) findViewById(R.id.rl_text_third_content);
		
		String textOne ="动享国（Fitopia）由示例公司开发，是一款专门为用户解决健身痛点的APP,它在消除大众与健身之间的障碍的同时为用户提供最专业的健身服务和咨询。";
		
		rl_text_two.setText("示例公司致力于应用互联网技术打造全新的健身服务平台，向大众传授科学的健身方法，提供方便的健身工具，从而营造系统化、个性化、数据化和互动化的全方位健身体验。");
		rl_text_third.setText("核心团队拥有多年海内外投资、咨询、4A广告、健身及在线教育领域的工作经验，我们竭诚为你打造最适合的健身产品！");
		// highlight the app name at the start of the first paragraph
		SpannableString spannableString = new SpannableString(textOne);
		// The span covers indices 0 to 10 (the end index 11 is exclusive); if textOne is ever
		// shortened below 11 characters, setSpan throws an index exception.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_n4)), 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		rl_text_one.setText(spannableString);
	}
}
