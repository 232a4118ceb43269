/*
 * Manages bookings and the areas they cover. list loads every booking, attaches each one's areas
 * and an area count, and also loads all areas for the page. save and update pass the booking
 * together with the selected areaIds. remove deletes by ids, and queryAreaBook loads the area time
 * rules of one booking.
 */
package com.elnolin.manager.web.actions.book;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.AreaBook;
import com.elnolin.manager.book.service.IBookService;
import com.elnolin.manager.setting.service.ISeatService;

import java.util.List;

/**
 * 订位Action
 *
 */
public class BookAction extends ActionSupport {
    private static final long serialVersionUID = -7580936804626611757L;
    private IBookService bookService;
    private List<Book> books;
    private Book book;
    private String bookId;
    private ISeatService seatService;
    private String[] ids;
    private List<Area> areas;
    private String[] areaIds;
    private List<AreaBook> areaBooks;

    public String list() {
        books = bookService.listBooks();
        if (books != null && books.size() > 0) {
            // Each booking costs two extra service calls: one for its area list and one for the
            // count set as areaNum.
            for (Book b : books) {
                b.setAreas(bookService.listBookAreas(b.getId()));
                b.setAreaNum(bookService.countBooks(b.getId()));
            }
        }
        // Areas are loaded even when no booking exists.
        areas = seatService.listAreas();
        return "success";
    }

    public String find() {
        book = bookService.getBook(bookId);
        return "success";
    }

    public String save() {
        bookService.saveBook(book, areaIds);
        return "success";
    }

    public String update() {
        bookService.updateBook(book, areaIds);
        return "success";
    }

    public String remove() {
        bookService.deleteBooks(ids);
        return "success";
    }


    public String queryAreaBook() {
        areaBooks = bookService.listAreaBooks(bookId);
        return "success";
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public List<Book> getBooks() {
        return books;
    }

    public void setBookService(IBookService bookService) {
        this.bookService = bookService;
    }

    /**
     * The request parameter "id" binds to bookId, which find and queryAreaBook both use.
     */
    public void setId(String bookId) {
        this.bookId = bookId;
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public List<Area> getAreas() {
        return areas;
    }

    public void setSeatService(ISeatService seatService) {
        this.seatService = seatService;
    }

    public void setAreaIds(String[] areaIds) {
        this.areaIds = areaIds;
    }

    public List<AreaBook> getAreaBooks() {
        return areaBooks;
    }
}
