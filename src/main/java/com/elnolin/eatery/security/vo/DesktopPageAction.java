package com.elnolin.eatery.security.vo;

import com.elnolin.eatery.security.bo.Action;

/**
 * An action shown on a desktop page (SecurityService.getDesktopPageActionsByUserId); the desktop
 * reads it as an Action.
 */
public class DesktopPageAction extends Action {

	private static final long serialVersionUID = 1L;
}
