/*
 * Base fragment that sets itself as the host DXGBaseActivity's key event listener while shown and
 * resumed, and clears that listener when it is hidden or paused. It also swaps child fragments
 * with slide animations. It gives empty IHttpResult and key handlers for subclasses to override.
 */
package com.welrirel.fitopiatv.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.bean.ResponseBean;
import com.welrirel.fitopiatv.common.MyApplication;
import com.welrirel.fitopiatv.i.IFragmentKeyEvent;
import com.welrirel.fitopiatv.i.IHttpResult;

import java.util.Map;

public class DXGBaseFragment extends Fragment implements IHttpResult, IFragmentKeyEvent{
	/**
	 * Gson taken from MyApplication, for subclasses to parse response data with.
	 */
	protected Gson gson = MyApplication.getGson();
    public DXGBaseFragment() {
	}
    @Override
    public void onHiddenChanged(boolean hidden) {
		// A show() or hide() transaction does not pause or resume the fragment, so only this
		// callback re-registers a fragment that was hidden and then shown again.
		if (!hidden) {
			if(getActivity() instanceof DXGBaseActivity){
				((DXGBaseActivity)getActivity()).setKeyEventListener(this);
			}
		}else {
			
			if(getActivity() instanceof DXGBaseActivity){
				((DXGBaseActivity)getActivity()).setKeyEventListener(null);
			}

		}
		super.onHiddenChanged(hidden);
    }
    @Override
    public void onResume() {
    	if(getActivity() instanceof DXGBaseActivity){
			((DXGBaseActivity)getActivity()).setKeyEventListener(this);
		}
    	super.onResume();
    }
    @Override
    public void onPause() {
    	if(getActivity() instanceof DXGBaseActivity){
			((DXGBaseActivity)getActivity()).setKeyEventListener(null);
		}
    	super.onPause();
    }
    
    public void changeFragment(int contentLayout, Fragment fragment) {
		// Uses the child manager, so contentLayout must be a container inside this fragment's own
		// view. commitAllowingStateLoss lets the swap run even after state is saved, though the
		// change may then be lost on restore.
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.setCustomAnimations(R.anim.fragment_slide_right_in,R.anim.fragment_slide_left_out);
		transaction.replace(contentLayout, fragment);
		transaction.commitAllowingStateLoss();
	}
    
    public void changeFragmentReverse(int contentLayout, Fragment fragment) {
		FragmentManager fm = getChildFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Mirror of changeFragment with the opposite slide pair, for moving back.
		transaction.setCustomAnimations(R.anim.fragment_slide_left_in,R.anim.fragment_slide_right_out);
		transaction.replace(contentLayout, fragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void dispatcherResponse(int key, ResponseBean respBean, Map<String, Object> takeObj) {
		
	}

	@Override
	public void processError(VolleyError error) {
		
	}

	@Override
	public void processNetException() {
		
	}

	@Override
	public void dispatchKeyEvent(KeyEvent event) {
		
	}

}
