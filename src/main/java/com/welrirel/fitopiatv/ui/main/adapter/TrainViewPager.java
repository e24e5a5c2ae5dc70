/*
 * Pages a list of TrainHomeBean entries into ViewPager pages of eight slots each, with arrow hints
 * and a "page / total" label. Each entry is a focusable tile; gaining focus draws an enlarged copy
 * over it in the page's overlay container and records it in mSelectView, and losing focus clears
 * that container. mFirstView follows slot 0 of the page last built, then of the page shown, so
 * getSelectView returns the focused tile or that slot. destroyItem forgets mSelectView when its
 * page goes, and clicking a tile opens VideoActivity.
 */
package com.welrirel.fitopiatv.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.TrainHomeBean;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.common.AppConfiguration;
import com.welrirel.fitopiatv.ui.play.VideoActivity;
import com.welrirel.fitopiatv.utils.BeanCopy;
import com.welrirel.fitopiatv.utils.ImgLoader;

import java.util.List;

public class TrainViewPager extends PagerAdapter {

    private Context mContext;
    private View mFirstView;
    /**
     * Set in showItemFocusView and cleared only in destroyItem, so it keeps the last focused tile
     * after focus leaves it, as long as its page is alive.
     */
    private View mSelectView;
    private List<TrainHomeBean> beanList;
    private ViewPager viewPager;
    private Drawable defaultDrawable;


    public TrainViewPager(ViewPager viewPager, List<TrainHomeBean> lists){
        this.viewPager = viewPager;
        mContext = viewPager.getContext();
        beanList = lists;
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.default_icon);
    }

    public View getSelectView() {
        // Falls back to the shown page's first slot when no item has focus, or after its page was
        // destroyed.
        return mSelectView == null ? mFirstView : mSelectView;
    }

    @Override
    public int getCount() {
        // Ceiling of entries over eight: 17 entries give 3 pages, 16 give 2, and an empty list
        // gives none.
        return beanList.size() % 8 == 0 ? beanList.size() / 8 : beanList.size() / 8 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object){
        // Removing the page that holds the focused item drops it.
        for (View v = mSelectView; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == object) {
                mSelectView = null;
            }
        }
        view.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The ViewPager passes the object returned by instantiateItem, which is the page view, so
        // this finds slot 0 of the shown page.
        mFirstView = ((View) object).findViewById(R.id.rl_train_item1);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View view = getCurrentView(i);
        viewGroup.addView(view);
        return view;
    }

    private View getCurrentView(int i) {
        View currentView = View.inflate(mContext, R.layout.item_plan_detail, null);
        // Slots in layout order; list entry pos goes into slot pos % 8 of page pos / 8.
        LinearLayout[] layouts = new LinearLayout[8];
        layouts[0] = (LinearLayout) currentView.findViewById(R.id.rl_train_item1);
        layouts[1] = (LinearLayout) currentView.findViewById(R.id.rl_train_item2);
        layouts[2] = (LinearLayout) currentView.findViewById(R.id.rl_train_item3);
        layouts[3] = (LinearLayout) currentView.findViewById(R.id.rl_train_item4);
        layouts[4] = (LinearLayout) currentView.findViewById(R.id.rl_train_item5);
        layouts[5] = (LinearLayout) currentView.findViewById(R.id.rl_train_item6);
        layouts[6] = (LinearLayout) currentView.findViewById(R.id.rl_train_item7);
        layouts[7] = (LinearLayout) currentView.findViewById(R.id.rl_train_item8);

        final RelativeLayout itemContainer = (RelativeLayout) currentView
                .findViewById(R.id.rl_plan_detail_item_container);
        ImageView ivLeftArrow = (ImageView) currentView
                .findViewById(R.id.iv_plan_detail_item_left_arrow);
        ImageView ivRightArrow = (ImageView) currentView
                .findViewById(R.id.iv_plan_detail_item_right_arrow);
        TextView tvViewPager = (TextView) currentView
                .findViewById(R.id.tv_plan_detail_item_page);

        // Slot 0 of the page built last, until setPrimaryItem names the page shown.
        mFirstView = layouts[0];

        if (i == 0) {
            ivLeftArrow.setVisibility(View.INVISIBLE);
        } else {
            ivLeftArrow.setVisibility(View.VISIBLE);
        }

        // The right arrow shows only if entries remain past this page: with 16 entries, page index
        // 1 gives 16 - 16 = 0, so it is hidden; with 17 entries it is shown.
        if (beanList.size() - (i + 1) * 8 > 0) {
            ivRightArrow.setVisibility(View.VISIBLE);
        } else {
            ivRightArrow.setVisibility(View.INVISIBLE);
        }

        int allPage;
        if (beanList.size() % 8 == 0) {
            allPage = beanList.size() / 8;
        } else {
            allPage = beanList.size() / 8 + 1;
        }

        tvViewPager.setText(new StringBuilder().append(i + 1).append(" / ").append(allPage).toString());

        int maxNum;
        // Exclusive end of this page's range: with 17 entries, page index 2 gives 24 < 17 false,
        // so only entry 16 fills slot 0 and the other slots stay empty.
        if ((i + 1) * 8 < beanList.size()) {
            maxNum = (i + 1) * 8;
        } else {
            maxNum = beanList.size();
        }

        for (int pos = i * 8; pos<maxNum; pos++) {
            int position = pos % 8;
            View contentView = getCurrentItemView(itemContainer, beanList.get(pos));
            layouts[position].addView(contentView);
        }
        
        return currentView;
    }


    private View getCurrentItemView(
            final RelativeLayout itemContainer, final TrainHomeBean bean) {
        View currentItemView = View.inflate(mContext, R.layout.item_train_normal, null);
        // Focusable so directional focus can land on the tile and fire the listener below.
        currentItemView.setFocusable(true);

        currentItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // A fresh enlarged view is inflated on every focus gain, showing the same icon
                    // and nickname as the tile.
                    View focusView = View.inflate(v.getContext(), R.layout.item_train_focus, null);
                    ImageView iv = (ImageView) focusView.findViewById(R.id.iv_train_focus_item);
                    TextView tv = (TextView) focusView.findViewById(R.id.tv_train_focus_item);

                    ImgLoader.display(bean.getIcon(), iv, defaultDrawable);
                    tv.setText(bean.getNick());

                    showItemFocusView(itemContainer, v, focusView);
                } else {
                    // The container belongs to the page and is shared by its eight tiles, so
                    // clearing it removes whichever overlay is shown.
                    itemContainer.removeAllViews();
                }
            }
        });

        currentItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                // The extra is a TrainVideoBean under the same key HistoryAdapter uses, so a new
                // TrainVideoBean is handed to BeanCopy.copy together with this entry.
                TrainVideoBean videoBean = new TrainVideoBean();
                BeanCopy.copy(videoBean, bean);
                intent.putExtra("TrainVideoBean", videoBean);
                mContext.startActivity(intent);
            }
        });

        ImageView iv = (ImageView) currentItemView.findViewById(R.id.iv_train_unfocus_item);
        ImgLoader.display(bean.getIcon(), iv, defaultDrawable);
        TextView tv = (TextView) currentItemView.findViewById(R.id.tv_train_unfocus_item);
        tv.setText(bean.getNick());
        return currentItemView;
    }


    private void showItemFocusView(RelativeLayout rlContainer, View currentItem,
                                       View contentView) {
        mSelectView = currentItem;
        float scale = 1.25f;
        // The overlay is 1.25 times the tile and centred on it: a 200×150 tile at window (300,
        // 400) gives 250×187 (187.5 truncated) at x = 300 + (200 - 250) / 2 = 275 and y = 400 +
        // (150 - 187) / 2 = 382, where -37 / 2 truncates to -18.
        int width = (int)(currentItem.getWidth() * scale);
        int height = (int)(currentItem.getHeight() * scale);
        int[] location = new int[2];
        currentItem.getLocationInWindow(location);
        int screenWidth = AppConfiguration.getScreenWidth();
        // A window x beyond the screen is brought back by one screen width, e.g. 2100 with a 1920
        // width becomes 180, and a negative x gets one width added.
        if (location[0] > screenWidth) {
            location[0] -= screenWidth;
        } else if (location[0] < 0) {
            location[0] += screenWidth;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        final int locationX = location[0] + (currentItem.getWidth() - width)/2;
        final int locationY = location[1] + (currentItem.getHeight() - height)/2;

        // The container's own layout params are replaced, which moves and resizes it; the top
        // margin subtracts the ViewPager's top because the tile position is in window coordinates.
        layoutParams.setMargins(locationX, locationY - viewPager.getTop(), 0, 0);
        rlContainer.setLayoutParams(layoutParams);
        rlContainer.addView(contentView);
    }
}
