/*
 * Backs an info view by opening the catcher page and by reporting two counts as strings for the
 * logged-in user: catchers pending approval and staged pitches. Both count getters fetch the
 * CurrentUser object, get a manager instance for that user's login, and read the total count from
 * the result it returns.
 */
package com.dormebex.manager.ui.backing.Info;

import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.ScheduleManager.ScheduleManager;
import com.dormebex.manager.StagedPitch.StagedPitchsResult;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Equipment.CatcherApproval;
import com.dormebex.manager.ui.util.JSFUtil;

import org.apache.log4j.Logger;

public class Info {
	
	private Logger log = Logger.getLogger(this.getClass());

	public String showCatcherPage() {
		log.debug("Entering showCatcherPage");
		// The catcher list is loaded before the outcome string is returned, so the catcher page
		// gets a freshly filled list.
		CatcherApproval catcherObj = (CatcherApproval)JSFUtil.getManagedObject("CatcherApproval");
		catcherObj.populateCatcherList();
		log.debug("Exiting showCatcherPage");
		return "catcherPage";		
	}
	
	public String getPendingCatcherCount() {
		log.debug("Entering getPendingCatcherCount");
		// Any failure in this block, such as a missing user or a null total, is logged and falls
		// through to the "0" below.
		try {
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			CatchersResult cr = DeviceManager.getInstance(cuObj.getValue().getLogin()).getCatchersPendingApproval();
			log.debug("Exiting getPendingCatcherCount");
			return cr.getTotalCount().toString();
			
		} catch (Exception e) {
			log.error(e.getMessage());			
		}
		return "0";		
	}
	
	public String getStagedPitchesCount() {
		log.debug("Entering getStagedPitchesCount");
		try {
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			StagedPitchsResult spresult = ScheduleManager.getInstance(cuObj.getValue().getLogin()).getStagedPitchs();
			log.debug("Exiting getStagedPitchesCount");
			return spresult.getTotalCount().toString();
		} catch (Exception e) {
			log.error(e.getMessage());			
		}
		// Yields "0" after an error, which looks the same as a real count of zero.
		return "0";		
	}
	
}
