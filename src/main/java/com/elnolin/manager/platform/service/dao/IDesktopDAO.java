/*
 * Declares lookups of Action lists for one user or by entity alone, in Android and standard forms,
 * plus desktop page actions by page and every action of a system type.
 */
package com.elnolin.manager.platform.service.dao;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.security.vo.DesktopPageAction;

import java.util.List;

public interface IDesktopDAO {

	List<Action> getAndroidSupperActions(String entityId, String systemTypeId);

	List<Action> getAndroidUserActions(User user, String systemTypeId);

	List<Action> getUserActions(User user, String systemTypeId);

	List<Action> getSupperActions(String entityId, String systemTypeId);

	List<DesktopPageAction> getDesktopPageActions(String entityId, String userId, int page, String systemTypeId);

	List<Action> getAllActions(String systemTypeId);

}
