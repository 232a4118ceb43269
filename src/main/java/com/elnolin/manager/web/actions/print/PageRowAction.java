/*
 * Struts actions for editing the rows of one print page, all keyed by the request's printPageId or
 * row id. Each public method makes one service call with fields filled by the setters, keeps the
 * result in a field that a getter exposes, and returns SUCCESS. The row lists go through
 * TreeBuilder to become trees. init takes a snapshot before it lists the rows, so pageRestore can
 * roll the page back to how it was on entry. listRows gives the same tree without taking a
 * snapshot.
 */
package com.elnolin.manager.web.actions.print;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.system.bo.DicSysItem;
import com.elnolin.eatery.tree.TreeNode;
import com.elnolin.eatery.utils.TreeBuilder;
import com.elnolin.manager.platform.service.IDicService;
import com.elnolin.manager.print.service.IPageRowService;
import com.elnolin.manager.print.service.IPrintSetSnapshotService;
import com.elnolin.print.template.bo.PageRow;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 打印小票内容的维护
 * 
 */
public class PageRowAction extends ActionSupport {

    private static final long serialVersionUID = -7610498569750330710L;
    @Autowired(required = true)
    private IPageRowService pageRowService;
    @Autowired(required = true)
    private IPrintSetSnapshotService printSetSnapshotService;
    @Autowired
    private IDicService dicService;
    private String printPageId;
    private List<TreeNode> rows;
    private PageRow pageRow;
    private String id;
    // 获取行模板列表的参数
    private String kindPrintTemplateId;
    private String parentRowId;
    private List<TreeNode> rowTemplates;
    // 打印机型号
    private List<DicSysItem> models;
    private String val;
    private byte[] bytes;
    /**
     * pos starts at -1, so a response from any method other than the four sort methods reports -1
     * rather than null.
     */
    private Integer pos = -1;
    private String pageContent;

    public String listRowTemplates() {
        // Row templates are filtered by kindPrintTemplateId and parentRowId, both set from the
        // request, and the flat result is nested into a tree.
        rowTemplates = TreeBuilder.buildTree(pageRowService.listRowTemplates(kindPrintTemplateId, parentRowId));
        return SUCCESS;
    }

    public String init() {
        // The snapshot is taken before the rows are read, which sets the state that pageRestore
        // later returns to for this printPageId.
        printSetSnapshotService.createSnapshot(printPageId);
        rows = TreeBuilder.buildTree(pageRowService.listRowsByPrintPage(printPageId));
        return SUCCESS;
    }

    public String listRows() {
        rows = TreeBuilder.buildTree(pageRowService.listRowsByPrintPage(printPageId));
        return SUCCESS;
    }

    // 打印页快照
    public String pageSnap() {
        printSetSnapshotService.createSnapshot(printPageId);
        return SUCCESS;
    }

    // 打印页撤销
    public String pageRestore() {
        // Restores the state saved by the latest init or pageSnap call for the same printPageId.
        printSetSnapshotService.restoreSnapshot(printPageId);
        return SUCCESS;
    }

    // 打印页生成
    public String pageGenerate() {
        pageRowService.uploadPageTemplateFile(printPageId);
        return SUCCESS;
    }

    //打印页下载
    public String pageDown() {
        // Builds the page as text in pageContent; pageGenerate above uploads the template file
        // instead and returns nothing.
        pageContent = pageRowService.buildPageText(printPageId);
        return SUCCESS;
    }

    //获取打印机型号
    public String initTest() {
        // Fills the printer-model choices for the test-print screen from the PRINTER_MODEL
        // dictionary of the current system type.
        models = dicService.getDicSysItems("PRINTER_MODEL", Platform.getSystemTypeId());
        return SUCCESS;
    }

    // 打印页测试打印
    public String pageTest() {
        // The chosen value val is passed along with the page id, and the rendered bytes come back
        // to the client through getBytes.
        bytes = pageRowService.renderPrintPageBytes(printPageId, val);
        return SUCCESS;
    }

    // 置顶
    public String sortTop() {
        // Each sort method stores the position that the service returns, so the client can place
        // the moved row without reloading.
        pos = pageRowService.moveRowToFirst(id);
        return SUCCESS;
    }

    // 置底
    public String sortBottom() {
        pos = pageRowService.moveRowToLast(id);
        return SUCCESS;
    }

    // 上移
    public String sortUp() {
        pos = pageRowService.moveRowUp(id);
        return SUCCESS;
    }

    // 下移
    public String sortDown() {
        pos = pageRowService.moveRowDown(id);
        return SUCCESS;
    }

    // 打印行设置的保存
    public String save() {
        // id is overwritten with the id returned by addRow, so the response carries the new row's
        // id.
        id = pageRowService.addRow(pageRow);
        return SUCCESS;
    }

    // 打印行修改
    public String update() {
        pageRowService.updateRow(pageRow);
        return SUCCESS;
    }

    // 打印行删除
    public String remove() {
        pageRowService.deleteRow(id);
        return SUCCESS;
    }

    public void setPrintPageId(String printPageId) {
        this.printPageId = printPageId;
    }

    public List<TreeNode> getRows() {
        return rows;
    }

    public void setPageRow(PageRow pageRow) {
        this.pageRow = pageRow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PageRow getPageRow() {
        return pageRow;
    }

    public String getId() {
        return id;
    }

    public void setKindPrintTemplateId(String kindPrintTemplateId) {
        this.kindPrintTemplateId = kindPrintTemplateId;
    }

    public List<TreeNode> getRowTemplates() {
        return rowTemplates;
    }

    public void setParentRowId(String parentRowId) {
        this.parentRowId = parentRowId;
    }

    public List<DicSysItem> getModels() {
        return models;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Integer getPos() {
        return pos;
    }

    public String getPageContent() {
        return pageContent;
    }
}
