/*
 * Shows the disclaimer screen. onCreate inflates the layout, sets a large bitmap as the root
 * background and writes two fixed paragraphs into its text views.
 */
package com.welrirel.fitopiatv.ui.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.utils.BitmapUtils;

public class ReliefActivity extends DXGBaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = getLayoutInflater().inflate(R.layout.ac_relief, null);
		setContentView(rootView);
		
		Bitmap bitmap = BitmapUtils.getBigResource(this, R.drawable.disclaimer_bg);
		// This uses setBackgroundDrawable, which exists on all API levels, so unlike the about
		// screen no NewApi suppression is needed.
		rootView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		
		TextView rl_text_one_content= (TextView) findViewById(R.id.rl_text_one_content);
		TextView rl_text_two_content= (TextView) findViewById(R.id.rl_text_two_content);
		
		String textOne = "动享国app上所设计的所有课程与计划均为专业教练所设置。良好的健身是一个循环渐进的过程，切勿好高骛远。请根据个人体质量力而行。";
		String textTwo = "每次开始训练前，请先进行热身。如有任何疾病或受伤历史，请先咨询医生。如因个人体质差异或训练过度出现身体疼痛、过度不适、恶心、头晕或者呼吸急促等症状，应立即停止训练、充分休息或及时就医。因此而造成的身体伤害及经济损失，均与动享国app无关。并非每一种健身课程和计划都适用于任何人。";
		
		rl_text_one_content.setText(textOne);
		rl_text_two_content.setText(textTwo);
	}
}
