/*
 * Declares one parameterless read that returns the list of Shortcut records.
 */
package com.elnolin.manager.platform.service.dao;

import com.elnolin.eatery.system.bo.Shortcut;

import java.util.List;

public interface IShortcutUdfDao {

	List<Shortcut> getShortcuts();

}
