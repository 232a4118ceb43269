package com.elnolin.print.template.bo;

import com.elnolin.bo.Base;

/**
 * An element a row can choose from (statement PrintTemplateService.listRowSelectElement).
 */
public class RowSelectElement extends Base {

    private static final long serialVersionUID = 1L;
}
