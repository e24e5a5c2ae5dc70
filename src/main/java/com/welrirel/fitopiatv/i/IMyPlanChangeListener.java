/*
 * Callback given the new CurrentPlanBean when plan data changes.
 */
package com.welrirel.fitopiatv.i;

import com.welrirel.fitopiatv.bean.CurrentPlanBean;

public interface IMyPlanChangeListener {

	public void planDataChange(CurrentPlanBean cpb);
	
	
}
