/*
 * Answers three report questions for the current user and configuration: which report menu actions
 * the user's roles grant, whether a report-hiding action is granted, and which weekday starts the
 * week. The first two call roleService.getRoleAvailableActions for Platform.getCurrentUser() on
 * every call. The third reads the FIRST_DAY_OF_WEEK config value and falls back to Monday.
 */
package com.elnolin.manager.report.service.impl;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.security.bo.Action;
import com.elnolin.manager.platform.service.IRoleService;
import com.elnolin.manager.report.service.IReportService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Configurable(dependencyCheck = true)
@Transactional(readOnly = true)
public class ReportServiceImpl implements IReportService {
    @Autowired
    private IRoleService roleService;
    @Autowired
    private IConfigService configService;
    /*
     * (non-Javadoc)
     * 
     * @see com.elnolin.manager.report.service.IReportService#getActions()
     */
    @Override
    public List<Action> getActions() {
        List<Action> actions = new ArrayList<Action>();
        List<Action> allActions = roleService.getRoleAvailableActions(Platform.getCurrentUser());
        if (allActions != null && !allActions.isEmpty()) {
            for (Action action : allActions) {
                // This is a substring match, so an ISHIDE_REPORT code also passes when its isMenu
                // flag equals Action.TRUE.
                if (action.getCode() != null && action.getCode().indexOf("REPORT")>=0
                        && action.getIsMenu() != null && Action.TRUE.equals(action.getIsMenu())) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }
    
    @Override
	public int getIsHide() {
		List<Action> actions = roleService
				.getRoleAvailableActions(Platform.getCurrentUser());
		if (actions != null && actions.size() > 0) {
			for (Action action : actions) {
				if (action.getCode() != null
						&& action.getCode().indexOf("ISHIDE_REPORT") >= 0) {
					// Returns as soon as one granted code contains ISHIDE_REPORT. A result of 0
					// means no code did or no actions were found.
					return 1;
				}
			}
		}
		return 0;
	}
    
    @Override
    public int getFirstDayOfWeek() {
    	String ass = configService.getConfigValue("FIRST_DAY_OF_WEEK");
    	if(ass!=null&&!ass.isEmpty()){
    		try {
    			int pass = Integer.parseInt(ass);
    			// Calendar.SUNDAY is 1 and SATURDAY is 7. So "0" or "8" gives MONDAY (2), while
    			// "7" is returned as is.
    			if(pass<java.util.Calendar.SUNDAY||pass>java.util.Calendar.SATURDAY){
    				return java.util.Calendar.MONDAY;
    			}else{
    				return pass;
    			}
    		} catch (Exception e) {
    			// A non-numeric value such as "abc" throws NumberFormatException here and also
    			// falls back to MONDAY.
    			return java.util.Calendar.MONDAY;
    		}
    	}else{
    		return java.util.Calendar.MONDAY;
    	}    	
	}
}
