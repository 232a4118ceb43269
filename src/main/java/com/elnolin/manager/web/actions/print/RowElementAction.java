/*
 * Struts actions for the elements inside one print row, with listing, add, update, delete and four
 * kinds of reordering, each passed to IPrintElementService. listTemplate builds the choices for a
 * row. It loads the format options, reads the row, takes the row template from the row's parent if
 * there is one, reads the row's page for its kind template, and then asks for the selectable
 * elements under that pair.
 */
package com.elnolin.manager.web.actions.print;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.print.service.IPrintElementService;
import com.elnolin.print.template.bo.DataFormatOption;
import com.elnolin.print.template.bo.Element;
import com.elnolin.print.template.bo.PageRow;
import com.elnolin.print.template.bo.PrintPage;
import com.elnolin.print.template.bo.RowSelectElement;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 打印单行元素管理
 * 
 */
public class RowElementAction extends ActionSupport {

    private static final long serialVersionUID = 22789609886016422L;
    @Autowired(required = true)
    private IPrintElementService printElementService;
    @Autowired(required = true)
    private IBaseService baseService;
    private String pageRowId;
    private List<Element> elements;
    private Element element;
    private String id;
    private List<RowSelectElement> rowElements;
    private List<DataFormatOption> formatOptions;
    // 获取模板页面元素的参数
    private String rowId;

    public String listTemplate() {
        formatOptions = printElementService.listDataFormatOptions();
        // The row is used without a null check, so rowId must name a stored row.
        PageRow row = baseService.get(PageRow.class, rowId);
        // The template id stays "0" when the row has no parent or its parentId is "0". For a
        // parentId such as "p1", it becomes the rowTemplateId of row p1, so the parent's template
        // is used and not the row's own.
        String rowTemplateId = "0";
        if (!StringUtil.isEmpty(row.getParentId()) && !row.getParentId().equals("0")) {
            rowTemplateId = baseService.get(PageRow.class, row.getParentId()).getRowTemplateId();
        }
        // The page gives the kind template that, together with rowTemplateId, narrows the
        // selectable elements.
        PrintPage page = baseService.get(PrintPage.class, row.getPrintPageId());
        rowElements = printElementService.listRowSelectElements(rowTemplateId, page.getKindPrintTemplateId());
        return SUCCESS;
    }

    public String list() {
        // pageRowId comes from its setter. It is a different field from rowId, which only
        // listTemplate uses.
        elements = printElementService.listElementsByPageRow(pageRowId);
        return SUCCESS;
    }

    // 打印单行新增元素
    public String save() {
        printElementService.addElement(element);
        return SUCCESS;
    }

    // 打印单行修改元素
    public String update() {
        printElementService.updateElement(element);
        return SUCCESS;
    }

    // 打印单行删除元素
    public String remove() {
        printElementService.deleteElement(id);
        return SUCCESS;
    }

    // 置顶
    public String sortTop() {
        // Unlike the row actions, the element sort methods report no new position, so the client
        // has to list again to see the order.
        printElementService.moveElementToFirst(id);
        return SUCCESS;
    }

    // 上移
    public String sortUp() {
        printElementService.moveElementUp(id);
        return SUCCESS;
    }

    // 下移
    public String sortDown() {
        printElementService.moveElementDown(id);
        return SUCCESS;
    }

    // 置底
    public String sortBottom() {
        printElementService.moveElementToLast(id);
        return SUCCESS;
    }

    public void setPageRowId(String pageRowId) {
        this.pageRowId = pageRowId;
    }

    public List<Element> getElements() {
        return elements;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<RowSelectElement> getRowElements() {
        return rowElements;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public List<DataFormatOption> getFormatOptions() {
        return formatOptions;
    }
}
