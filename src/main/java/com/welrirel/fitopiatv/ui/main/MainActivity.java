/*
 * Runs the home screen: three radio tabs (train, plan, mine) that swap the fragment in
 * fl_main_container and the background whenever a tab gains focus or is clicked. Each tab's
 * fragment is created on first use and kept in a field, so later switches reuse the same instance.
 * A separate dispatcher view catches focus leaving the content and sends it back to the last
 * checked tab. focusContainer is an overlay in which showItemFocusView draws one highlight over
 * the focused item. A second Back press within 2.5 seconds exits, and an update check runs 3
 * seconds after creation.
 */
package com.welrirel.fitopiatv.ui.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.ui.base.DXGBaseActivity;
import com.welrirel.fitopiatv.ui.main.fragment.MeHomeFragment;
import com.welrirel.fitopiatv.ui.main.fragment.PlanHomeFragment;
import com.welrirel.fitopiatv.ui.main.fragment.TrainHomeFragment;
import com.welrirel.fitopiatv.utils.BitmapUtils;
import com.welrirel.fitopiatv.utils.CurrentVersion;
import com.welrirel.fitopiatv.utils.MyLog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class MainActivity extends DXGBaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
    private RadioButton trainRb;
    private RadioButton planRb;
    private RadioButton meRb;
    /**
     * This is the last tab that changeFragment checked. The focus dispatcher returns focus to it.
     */
    private RadioButton currentRb;

    private View focusDispatcher;
    private RelativeLayout focusContainer;

    private Fragment trainHomeFragment;
    private Fragment planHomeFragment;
    private Fragment meHomeFragment;
    private ImageView mainBg;

    private long exitTime;
    private MyLog log = new MyLog(this);
    private Bitmap trainBitmap;
    private Bitmap mineBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        // Registers this activity with the base class's activityTaskManager under the key
        // "MainActivity"; onKeyDown later asks the same manager to exit.
        activityTaskManager.putActivity("MainActivity", this);

        mainBg = (ImageView) findViewById(R.id.iv_main_bg);
        // Both backgrounds are decoded once here and then swapped by changeFragment. The train tab
        // uses trainBitmap; the plan and mine tabs share mineBitmap.
        trainBitmap = BitmapUtils.getBigResource(this,R.drawable.training_background);
        mineBitmap = BitmapUtils.getBigResource(this, R.drawable.mine_bg);
        mainBg.setImageBitmap(trainBitmap);

        focusContainer = (RelativeLayout) findViewById(R.id.rl_main_focus_container);
        focusDispatcher = findViewById(R.id.view_main_focus_dispatcher);

        trainRb = (RadioButton) findViewById(R.id.rb_main_train);
        planRb = (RadioButton) findViewById(R.id.rb_main_plan);
        meRb = (RadioButton) findViewById(R.id.rb_main_mine);

        // Pressing D-pad right on a tab jumps to a view inside that tab's fragment. These ids
        // resolve only while the matching fragment is in the container.
        trainRb.setNextFocusRightId(R.id.ll_train_item1);
        planRb.setNextFocusRightId(R.id.rl_plan_current);
        meRb.setNextFocusRightId(R.id.rl_mine_history);

        // Tabs switch on focus, not just on click, so moving the D-pad up and down over the tabs
        // changes the page straight away.
        focusDispatcher.setOnFocusChangeListener(this);
        trainRb.setOnFocusChangeListener(this);
        planRb.setOnFocusChangeListener(this);
        meRb.setOnFocusChangeListener(this);

        trainRb.setOnClickListener(this);
        planRb.setOnClickListener(this);
        meRb.setOnClickListener(this);

        // Opens on the train tab and sets currentRb before any focus event arrives.
        changeFragment(trainRb);

        // Posting through focusContainer delays the update check by 3000 ms after onCreate.
        focusContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                CurrentVersion.checkNewApp(MainActivity.this, false);
            }
        }, 3 * 1000);

    }


    @Override
    public void onFocusChange(View view, boolean b) {
        // Losing focus is ignored; the switch happens only on the view that gains it.
        if (b) {
            changeFragment(view);
        }
    }

    @Override
    public void onClick(View view) {
        changeFragment(view);
    }

    /**
     * Sizes innerFV to the item scaled by ratioX and ratioY and centres it on the item. For
     * example, an item of 200x100 at window position (50,300) with ratios 1.1 and 1.2 gives w=220,
     * h=120, x=50+(200-220)/2=40 and y=300+(100-120)/2=290. The margins are window coordinates, so
     * the overlay lines up only while focusContainer starts at the window origin.
     */
    public void showItemFocusView(View itemView, View innerFV, float ratioX, float ratioY) {
        // Clears any previous highlight, so at most one overlay view is shown at a time.
        focusContainer.removeAllViews();

        int w = (int) (itemView.getWidth() * ratioX);
        int h = (int) (itemView.getHeight() * ratioY);

        int[] locationInWindow = new int[2];
        itemView.getLocationInWindow(locationInWindow);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

        int x = locationInWindow[0] + (itemView.getWidth() - w) / 2;
        int y = locationInWindow[1] + (itemView.getHeight() - h) / 2;

        params.setMargins(x, y, 0, 0);
        innerFV.setLayoutParams(params);

        focusContainer.addView(innerFV);
    }

    /**
     * Each tab case checks its button, records it as currentRb, creates its fragment if needed,
     * replaces the container content and sets the background. The dispatcher case instead clears
     * the highlight overlay and moves focus back to a tab. That focus change re-enters this method
     * for that tab.
     */
    private void changeFragment(View view) {
        switch (view.getId()) {
            case R.id.rb_main_train:
                log.info("rb_main_train get focus");
                trainRb.setChecked(true);
                currentRb = trainRb;
                if (trainHomeFragment == null) {
                    trainHomeFragment = new TrainHomeFragment();
                }
                replaceFragment(R.id.fl_main_container, trainHomeFragment);
                mainBg.setImageBitmap(trainBitmap);
                break;
            case R.id.rb_main_plan:
                log.info("rb_main_plan get focus");
                planRb.setChecked(true);
                currentRb = planRb;
                if (planHomeFragment == null) {
                    planHomeFragment = new PlanHomeFragment();
                }
                replaceFragment(R.id.fl_main_container, planHomeFragment);
                mainBg.setImageBitmap(mineBitmap);
                break;
            case R.id.rb_main_mine:
                log.info("rb_main_mine get focus");
                meRb.setChecked(true);
                currentRb = meRb;
                if (meHomeFragment == null) {
                    meHomeFragment = new MeHomeFragment();
                }
                replaceFragment(R.id.fl_main_container, meHomeFragment);
                mainBg.setImageBitmap(mineBitmap);
                break;
            case R.id.view_main_focus_dispatcher:
                log.info("view_main_focus_dispatcher get focus");
                focusContainer.removeAllViews();
                // Falls back to the train tab when no tab has been recorded yet.
                if (currentRb != null) {
                    currentRb.requestFocus();
                } else {
                    trainRb.requestFocus();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // exitTime starts at 0, so the first press always shows the toast and records the time.
        // For example, a press at t followed by one at t+1000 exits, but one at t+3000 shows the
        // toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2500)
            {
                Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                activityTaskManager.AppExit(MainActivity.this, false);
            }
        } else {
            // Only Back key-downs are consumed here; every other key goes to the default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, "main page");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
