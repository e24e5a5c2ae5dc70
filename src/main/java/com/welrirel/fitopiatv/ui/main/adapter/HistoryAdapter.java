/*
 * Turns a flat list of watched training videos into one RecyclerView row per calendar day, as
 * formatted by Utility.getMDTime. The constructor reverses the list and splits it into runs of
 * adjacent entries with the same day string. onBindViewHolder then labels each run with its date,
 * or with "今天" when the date equals today's string, and fills a four-column GridLayout with one
 * focusable tile per video. It also stretches the row's vertical line to the grid's height, and
 * clicking a tile opens VideoActivity with that video's bean.
 */
package com.welrirel.fitopiatv.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.ui.play.VideoActivity;
import com.welrirel.fitopiatv.utils.ImgLoader;
import com.welrirel.fitopiatv.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<List<TrainVideoBean>> mVideoBeanList;
    private Drawable defaultDrawable;
    private RecyclerView recyclerView;

    public HistoryAdapter(RecyclerView recyclerView, List<TrainVideoBean> videoBeanList) {
        mContext = recyclerView.getContext();
        this.recyclerView = recyclerView;
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.default_icon);

        // Reverses the caller's list in place, so the caller also sees the new order; the grouping
        // below follows this reversed order.
        Collections.reverse(videoBeanList);
        String date = "";
        List<TrainVideoBean> list = null;
        mVideoBeanList = new ArrayList<>();
        for (int i=0; i<videoBeanList.size(); i++) {
            String time = Utility.getMDTime(videoBeanList.get(i).getTime());
            // Only adjacent entries merge: a new group starts whenever the day string changes, so
            // days A, A, B, A give three groups [A, A], [B], [A].
            if (!date.equals(time)) {
                date = time;
                list = new ArrayList<>();
                mVideoBeanList.add(list);
            }
            list.add(videoBeanList.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.item_history_recycle, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Each position is one day group; a group always has at least one entry because it is
        // created and filled in the same loop pass, so get(0) below has an element.
        final List<TrainVideoBean> beanList = mVideoBeanList.get(i);

        String date = Utility.getMDTime(beanList.get(0).getTime());
        if (date.equals(Utility.getMDTime(System.currentTimeMillis()))) {
            ((MyViewHolder)viewHolder).tvDate.setText("今天");
        } else {
            ((MyViewHolder)viewHolder).tvDate.setText(date);
        }

        // One listener serves every tile of the row: focus shows the tile's play icon and enlarges
        // it by 5%, and losing focus hides the icon and restores normal scale.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setActivated(true);
                    v.findViewById(R.id.iv_history_play_btn).setVisibility(View.VISIBLE);
                    v.setScaleX(1.05f);
                    v.setScaleY(1.05f);
                } else {
                    v.setActivated(false);
                    v.findViewById(R.id.iv_history_play_btn).setVisibility(View.GONE);
                    v.setScaleX(1.0f);
                    v.setScaleY(1.0f);
                }
            }
        };

        final GridLayout parentView = ((MyViewHolder)viewHolder).parentView;
        parentView.setColumnCount(4);
        // Holders are recycled, so the tiles of the row bound earlier must be removed before this
        // day's tiles are added.
        parentView.removeAllViews();
        int imageWidth = Utility.dip2px(mContext, 200);
        int imageHeight = Utility.dip2px(mContext, 200);
        int margin = Utility.dip2px(mContext, 20);
        int lineWidth = Utility.dip2px(mContext, 2);

        for (int j=0; j<beanList.size(); j++) {
            View v = View.inflate(mContext, R.layout.item_history_recycle_item, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            v.setLayoutParams(layoutParams);
            // Row position plus tile index, e.g. row 2's third tile gets id 4; the last tile uses
            // its own id below.
            final int id = i + j;
            v.setId(id);

            // The last tile's right neighbour is itself, so pressing right on it keeps focus in
            // place instead of leaving the row.
            if (j == beanList.size() - 1) {
                // 最后一个
                v.setNextFocusRightId(v.getId());
            }

            final TrainVideoBean bean = beanList.get(j);

            ImageView iv = (ImageView) v.findViewById(R.id.iv_history_icon);
            ImgLoader.display(bean.getIcon(), iv, defaultDrawable);
            TextView tv = (TextView) v.findViewById(R.id.tv_history_title);
            tv.setText(bean.getNick());
            v.setOnFocusChangeListener(focusChangeListener);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoActivity.class);
                    intent.putExtra("TrainVideoBean", bean);
                    mContext.startActivity(intent);
                }
            });

            parentView.addView(v);
        }

        // Number of grid rows, the ceiling of tiles over four: 5 tiles give 2 rows, 8 tiles give
        // 2.
        int line;
        if (beanList.size() % 4 == 0) {
            line = beanList.size() / 4;
        } else {
            line = beanList.size() / 4 + 1;
        }

        // The line spans every grid row plus one margin: 5 tiles give 2 × 200dp + 20dp = 420dp,
        // converted to pixels above.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lineWidth,
                imageHeight * line + margin);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ((MyViewHolder)viewHolder).verticalLine.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // One item per day group, not per video.
        return mVideoBeanList.size();
    }

    /**
     * Caches the date label, the tile grid and the vertical line of one day row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        GridLayout parentView;
        TextView tvDate;
        View verticalLine;

        public MyViewHolder(View view) {
            super(view);
            tvDate = (TextView) view.findViewById(R.id.tv_history_item_date);
            parentView = (GridLayout) view.findViewById(R.id.ll_history_item_list);
            verticalLine = view.findViewById(R.id.vi_history_item_line);
        }
    }

}
