/*
 * Shows a list of title strings, one row each; when a focus listener is given, every row's item
 * view carries its title as tag and reports focus changes to that listener, which can read the
 * title back with getTag.
 */
package com.welrirel.fitopiatv.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrirel.fitopiatv.R;

import java.util.List;

public class TrainNameListAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private List<String> mTitleList;
    private View.OnFocusChangeListener listener;

    /**
     * The listener may be null, in which case rows are neither tagged nor watched for focus.
     */
    public TrainNameListAdapter(Context activity, List<String> titleList,
                                View.OnFocusChangeListener listener) {
        mContext = activity;
        mTitleList = titleList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.item_train_type_title, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String title = mTitleList.get(i);
        ((MyViewHolder)viewHolder).title.setText(title);
        // The tag is the same string as the shown title, so the listener can tell which row gained
        // or lost focus.
        if (listener != null) {
            ((MyViewHolder)viewHolder).item.setTag(mTitleList.get(i));
            ((MyViewHolder)viewHolder).item.setOnFocusChangeListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return mTitleList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RelativeLayout item;

        public MyViewHolder(View view) {
            super(view);
            item = (RelativeLayout) view.findViewById(R.id.rl_train_type_title);
            title = (TextView) view.findViewById(R.id.tv_train_type_title);
        }
    }
}
