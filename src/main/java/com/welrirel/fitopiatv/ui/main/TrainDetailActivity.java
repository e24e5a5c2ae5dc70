/*
 * Shows the training categories held by LoginCurrentConf as a row of title views, with the trains
 * of the focused category paged in a ViewPager. Focusing a title restyles the old and new titles
 * and, through setPositionChange, rebuilds the pager adapter only when the index changes.
 * dispatchKeyEvent records the last up or down D-pad key. The children of llFocusSwicher use that
 * key to forward focus either back to the current title or down into the pager's selected view.
 * The "TypeName" extra picks which title gets focus first.
 */
package com.welrirel.fitopiatv.ui.main;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.TrainHomeBean;
import com.welrirel.fitopiatv.bean.TrainHomeListBean;
import com.welrirel.fitopiatv.common.LoginCurrentConf;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.ui.main.adapter.TrainViewPager;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;

public class TrainDetailActivity extends DXGBaseActivity implements View.OnFocusChangeListener {

    private String typeName;
    private LinearLayout llTitleContainer;

    private List<TrainHomeListBean> trainHomeListBeanList;
    private ViewPager trainViewPager;
    private TrainViewPager trainViewAdapter;
    private LinearLayout llFocusSwicher;

    /**
     * Holds the last DPAD_UP or DPAD_DOWN key code seen; it is 0 until the first such key.
     */
    private int direction;
    private TrainHomeListBean currentTrainListBean;
    private View currentView;
    /**
     * Starts at -1 so the first focused title always builds the pager.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_train_detail);

        View root = findViewById(R.id.rl_ac_train_detail);

        Bitmap bmp = BitmapUtils.getBigResource(this,R.drawable.training_background);
        root.setBackgroundDrawable(new BitmapDrawable(bmp));


        llTitleContainer = (LinearLayout) findViewById(R.id.ll_train_detail_title_item_list);
        llFocusSwicher = (LinearLayout) findViewById(R.id.ll_ac_train_detail_focus_swicher);
        trainViewPager = (ViewPager) findViewById(R.id.vp_train_detail_content);

        typeName = getIntent().getStringExtra("TypeName");

        // When this list is null, no titles are built and the pager stays without an adapter.
        trainHomeListBeanList = LoginCurrentConf.getInstance().getHomeTrainBeans();

        if (trainHomeListBeanList != null) {
            initTitleList();
        }
    }

    private void initTitleList() {
        for (int i = 0; i < trainHomeListBeanList.size(); i++) {

            View view = View.inflate(this, R.layout.item_train_type_title, null);
            TextView titleView = (TextView) view.findViewById(R.id.tv_train_type_title);

            String title = trainHomeListBeanList.get(i).getName();
            titleView.setText(title);

            // The index stored as the tag is read back in onFocusChange to pick the category.
            view.setTag(i);

            view.setOnFocusChangeListener(this);

            // Matching is by exact name. If several titles share the name, the last one wins; if
            // none match, no title is focused at start.
            if (typeName != null && typeName.equals(title)) {
                currentView = view;
            }
            llTitleContainer.addView(view);
        }

        // Routes focus from the switcher strip up to the selected title or down into the pager
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // This works because dispatchKeyEvent stores the key before focus moves. For
                // example, pressing up from the pager lands on a switcher child, which bounces
                // focus to the highlighted title.
                if (hasFocus && direction == KeyEvent.KEYCODE_DPAD_UP) {
                    if (currentView != null)
                        currentView.requestFocus();
                } else if (hasFocus && direction == KeyEvent.KEYCODE_DPAD_DOWN) {
                    View childView = null;
                    if (trainViewAdapter != null)
                        childView = trainViewAdapter.getSelectView();
                    // If the adapter has no selected view, focus stays on the switcher child.
                    if (childView != null)
                        childView.requestFocus();
                }
            }
        };
        for (int i = 0; i < llFocusSwicher.getChildCount(); i++) {
            llFocusSwicher.getChildAt(i).setOnFocusChangeListener(focusChangeListener);
        }

        for (int i = 0; i < llTitleContainer.getChildCount(); i++) {
            llTitleContainer.getChildAt(i).setFocusable(true);
        }
        // This triggers onFocusChange with true. Because currentView is already this view, its
        // reset step runs on it first and is then overridden by the highlight, and its trains are
        // loaded.
        if (currentView != null) {
            currentView.requestFocus();
        }
    }

    private void initTrainsList(List<TrainHomeBean> trains) {
        if (trains != null) {
            // A new adapter replaces the old one on each category change, so the pager starts from
            // that category's trains.
            trainViewAdapter = new TrainViewPager(trainViewPager, trains);
            trainViewPager.setAdapter(trainViewAdapter);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-downs of up and down are recorded; left, right and other keys leave direction
        // unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = event.getKeyCode();
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = event.getKeyCode();
                    break;
                default:
                    break;
            }
        }

        // direction is set before super dispatches the event, so focus listeners fired by this
        // same key already see it.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean b) {

        if (b) {

            // Returns the previous title to its normal look: hidden background, regular weight,
            // color_l3 and 17sp.
            if (currentView != null) {// 取消之前的焦点
                ImageView rl_iv_titleback = (ImageView) currentView.findViewById(R.id.iv_train_type_title_bg);
                TextView textView = (TextView) currentView.findViewById(R.id.tv_train_type_title);

                rl_iv_titleback.setVisibility(View.INVISIBLE);
                TextPaint tp = textView.getPaint();
                tp.setFakeBoldText(false);
                textView.setTextColor(getResources().getColor(R.color.color_l3));
                textView.setTextSize(17f);
            }

            // The focused title gets the visible background, white bold text and 24sp.
            currentView = view;
            ImageView rl_iv_titleback = (ImageView) currentView.findViewById(R.id.iv_train_type_title_bg);
            TextView textView = (TextView) currentView.findViewById(R.id.tv_train_type_title);
            rl_iv_titleback.setVisibility(View.VISIBLE);
            textView.getPaint().setFakeBoldText(true);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(24f);

            setPositionChange((Integer) view.getTag());
        } else {
            // Losing focus only hides the background and switches to color_n4. The 24sp bold style
            // stays, which marks the selected title while focus is in the pager.
            ImageView rl_iv_titleback = (ImageView) view.findViewById(R.id.iv_train_type_title_bg);
            rl_iv_titleback.setVisibility(View.INVISIBLE);
            TextView textView = (TextView) view.findViewById(R.id.tv_train_type_title);
            textView.setTextColor(getResources().getColor(R.color.color_n4));
        }
    }

    /**
     * Refocusing the same title, such as when returning through the switcher strip, leaves the
     * current adapter in place. pos must be a valid index into trainHomeListBeanList.
     */
    public void setPositionChange(int pos) {
        if (position != pos) {
            position = pos;
            currentTrainListBean = trainHomeListBeanList.get(position);
            initTrainsList(currentTrainListBean.getTrains());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd in onPause to time this page.
        MiStatInterface.recordPageStart(this, "train detail page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

}
