/*
 * Action that searches raw papers page by page and lists the papers for one date. listPage()
 * normalises the request fields: it defaults the page size and page, upper-cases the keyword and
 * appends time parts to the dates. It then passes all of them to
 * IQueryRawPaperService.pageRawPapers. listWarehouse() passes opDate to listRawPapers.
 */
package com.elnolin.manager.web.actions.raw;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.raw.service.IQueryRawPaperService;
import com.elnolin.raw.bo.RawPaper;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 单据查询
 * 
 */
public class QueryRawPaperAction extends ActionSupport {

    private static final long serialVersionUID = -4803546538482040069L;

    @Autowired(required = true)
    private IQueryRawPaperService queryRawPaperService;

    //  查询参数(关键字)
    private String                keyword;

    /**
     * 查询参数(单据类型)
     * @see RawPaper
     */
    private Short                 paperKind;

    //  查询参数(开始时间)
    private String                startDate;

    //  查询参数(结束时间)
    private String                endDate;

    //  查询参数(仓位ID)
    private String                warehouseId;

    //  查询参数(供应商ID)
    private String                supplyId;

    //  当前页位置
    private Integer               currentPage;

    //  页面大小
    private Integer               pageSize             = null;

    private Page<RawPaper>        page;

    //  查询参数(单据状态)
    private String                status;

    private String                opYearMonth;

    private String                opDate;

    private List<RawPaper>        rawPapers;

    public String listPage() {
        page = new Page<RawPaper>();
        // A missing pageSize takes the default size of a fresh Page; the page object is later
        // replaced by the service's result.
        if (pageSize == null) pageSize = page.getPageSize();
        //  如果传入当前页的位置不大于0,则为第一页
        if (currentPage == null || currentPage <= 0) currentPage = 1;

        if (StringUtils.isNotEmpty(keyword)) {
            // The keyword field is upper-cased in place before it reaches the service.
            keyword = keyword.toUpperCase();
        }

        if (StringUtils.isNotEmpty(startDate)) {
            // Dates become full timestamps in place: the start gets 00:00:00 and the end 24:00:00,
            // and the fields keep these suffixes afterwards.
            startDate += " 00:00:00";
        }
        if (StringUtils.isNotEmpty(endDate)) {
            endDate += " 24:00:00";
        }

        // When set, opYearMonth replaces startDate with the first day of that month at 00:00:00,
        // so a value of the form yyyy-MM becomes yyyy-MM-01 00:00:00. endDate stays as given.
        if (StringUtils.isNotEmpty(opYearMonth)) {
            startDate = opYearMonth + "-01 00:00:00";
        }
        String[] status_arr = null;
        if (!StringUtil.isEmpty(status)) {
        }

        // Every filter is passed as it stands, and null or empty values are left for the service
        // to handle.
        page = queryRawPaperService.pageRawPapers(keyword, paperKind, warehouseId, supplyId, startDate, endDate,
                status_arr, currentPage, pageSize);
        return SUCCESS;
    }

    public String listWarehouse() {
        // opDate goes to the service exactly as it came from the request.
        rawPapers = queryRawPaperService.listRawPapers(opDate);
        return SUCCESS;
    }

    /**
     * The lower-case p in this setter's name means the request parameter is "currentpage".
     */
    public void setCurrentpage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Page<RawPaper> getPage() {
        return page;
    }

    public void setPaperKind(Short paperKind) {
        this.paperKind = paperKind;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setSupplyId(String supplyId) {
        this.supplyId = supplyId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setOpYearMonth(String opYearMonth) {
        this.opYearMonth = opYearMonth;
    }

    /**
     * @return the rawPapers
     */
    public List<RawPaper> getRawPapers() {
        return rawPapers;
    }

    /**
     * @param opDate the opDate to set
     */
    public void setOpDate(String opDate) {
        this.opDate = opDate;
    }

}
