/*
 * Action with no members of its own beyond the serial id, so a request to it runs ActionSupport's
 * execute, which returns SUCCESS.
 */
package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;

/**
 * FeeDetailAction 费用明细
 */
public class FeeDetailAction extends ActionSupport {
    private static final long serialVersionUID = -1438149779065669491L;
}
