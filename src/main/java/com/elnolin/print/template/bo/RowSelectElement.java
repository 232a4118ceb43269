package com.elnolin.print.template.bo;

/**
 * An element a row can choose from: an element template of its row template (statement
 * PrintTemplateService.listRowSelectElement).
 */
public class RowSelectElement extends RowElement {

    private static final long serialVersionUID = 1L;
}
