/*
 * Manages the booking time rules for an area. find loads one rule by id, save and update check
 * date and time ranges before persisting, and remove deletes by ids. The request setters setId,
 * setIds and setAreaBook fill the fields before the action method runs.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.work.bo.AreaBook;
import com.elnolin.manager.book.service.IBookService;

import java.util.List;

/**
 * 区域预订时间控制Action
 *
 */
public class AreaBookAction extends ActionSupport {
    private static final long serialVersionUID = -112188177896456853L;
    private IBookService bookService;
    private String areaBookId;
    private String[] areaBookIds;
    private List<AreaBook> areaBooks;
    private AreaBook areaBook;

    public String find() {
        areaBook = bookService.getAreaBook(areaBookId);
        return "success";
    }

    public String save() {
        // The date range is checked only when isDate is 1 and an end date exists, and the start
        // date must then be non-null. For example, start on day 10 and end on day 5 raises
        // MULTI_001029; equal dates pass.
        if (areaBook.getIsDate() == 1 && areaBook.getEndDate() != null && areaBook.getStartDate().getTime() > areaBook.getEndDate().getTime()) {
            throw new BizException("MULTI_001029");
        }
        // When isTime is 1 the times are compared as numbers, and a start equal to the end is
        // allowed.
        if (areaBook.getIsTime() == 1 && areaBook.getStartTime() > areaBook.getEndTime()) {
            throw new BizException("MULTI_001030");
        }
        bookService.saveAreaBook(areaBook);
        return "success";
    }

    public String update() {
        if (areaBook.getIsDate() == 1 && areaBook.getEndDate() != null && areaBook.getStartDate().getTime() > areaBook.getEndDate().getTime()) {
            throw new BizException("MULTI_001029");
        }
        if (areaBook.getIsTime() == 1 && areaBook.getStartTime() > areaBook.getEndTime()) {
            throw new BizException("MULTI_001030");
        }
        // The stored bean is loaded so that any field not copied below keeps its persisted value.
        AreaBook bean = bookService.getAreaBook(areaBook.getId());
        bean.setIsDate(areaBook.getIsDate());
        bean.setIsTime(areaBook.getIsTime());
        bean.setStartDate(areaBook.getStartDate());
        bean.setStartTime(areaBook.getStartTime());
        bean.setEndDate(areaBook.getEndDate());
        bean.setEndTime(areaBook.getEndTime());
        bean.setAreaId(areaBook.getAreaId());
        bean.setWeekDay(areaBook.getWeekDay());
        bookService.updateAreaBook(bean);
        return "success";
    }

    public String remove() {
        bookService.deleteAreaBooks(areaBookIds);
        return "success";
    }

    public AreaBook getAreaBook() {
        return areaBook;
    }

    public void setAreaBook(AreaBook areaBook) {
        this.areaBook = areaBook;
    }

    public List<AreaBook> getAreaBooks() {
        return areaBooks;
    }

    public void setBookService(IBookService bookService) {
        this.bookService = bookService;
    }

    public void setId(String areaBookId) {
        this.areaBookId = areaBookId;
    }

    public void setIds(String[] areaBookIds) {
        this.areaBookIds = areaBookIds;
    }
}
