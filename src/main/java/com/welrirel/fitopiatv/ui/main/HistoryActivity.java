/*
 * Shows the training videos stored in the local database as a vertical list over a full-screen
 * background image. onCreate reads every TrainVideoBean row once and attaches a HistoryAdapter
 * only when at least one row comes back. onResume and onPause bracket the page visit for the
 * statistics SDK.
 */
package com.welrirel.fitopiatv.ui.main;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.TrainVideoBean;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.ui.main.adapter.HistoryAdapter;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.MyDbUtils;
import com.welrirel.fitopiatv.utils.MyLog;
import com.lidroid.xutils.exception.DbException;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;

public class HistoryActivity extends DXGBaseActivity {

    private RecyclerView recyclerView;
    private List<TrainVideoBean> videoBeanList;
    private MyLog log = new MyLog(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_history);
        ImageView backgroud = (ImageView) findViewById(R.id.iv_history_bg);

        // The bitmap is decoded through BitmapUtils.getBigResource and set directly on the
        // background ImageView.
        Bitmap bmp = BitmapUtils.getBigResource(this, R.drawable.training_background);
        backgroud.setImageBitmap(bmp);


        recyclerView = (RecyclerView) findViewById(R.id.ll_history_list);

        //使用线性布局
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        try {
            // If findAll throws a DbException, the trace is printed and videoBeanList stays null.
            // The screen then shows an empty list rather than failing.
            videoBeanList = MyDbUtils.getDbUtils().findAll(TrainVideoBean.class);
            log.info("" + videoBeanList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // A null or empty result leaves the RecyclerView with no adapter, so nothing is drawn.
        if (videoBeanList != null && videoBeanList.size() > 0) {
            //设置适配器
            RecyclerView.Adapter adapter = new HistoryAdapter(recyclerView, videoBeanList);
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Puts a gap of space pixels above every row except the first. For example, with space 10 and
     * three rows, the rows get top offsets of 0, 10 and 10.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must be paired with recordPageEnd in onPause so that each visit is timed as one page
        // view.
        MiStatInterface.recordPageStart(this, "history page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
