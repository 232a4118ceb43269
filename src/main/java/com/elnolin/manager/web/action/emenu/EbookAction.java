/*
 * Manages e-menu e-books. list() reads the BOOK_TYPE setting to choose listing by entity or by
 * shop, then turns each book into a view object with a status key, picture URLs and a kind. save()
 * passes the edited book, the two image paths and the current entity id to the service. remove()
 * deletes the books whose ids were submitted.
 */
package com.elnolin.manager.web.action.emenu;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.ebook.bo.EBook;
import com.elnolin.eatery.emenu.vo.EbookMenuVO;
import com.elnolin.eatery.menu.bo.Book;
import com.elnolin.eatery.menu.bo.MenuTime;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.cashdesk.service.IAttachmentService;
import com.elnolin.manager.emenu.service.IEbookService;
import com.elnolin.manager.setting.service.IConfigService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

public class EbookAction extends ActionSupport {

	/**
	 * 电子点菜电子书设置页面
	 */
	private static final long serialVersionUID = -9025689133579556463L;

	private String bookType;

	private IAttachmentService attachmentService;

	private IConfigService configService;

	private IEbookService ebookService;

	private List<EbookMenuVO> eBookMenuVOs;

	private String[] ids;

	private EbookMenuVO ebookMenuVO;
	private String imgPath;

	private String imgBgPath;

	private List<Book> books;

	private List<MenuTime> menuTimes;

	public String remove() {
		this.ebookService.deleteEbooks(ids);
		return SUCCESS;
	}

	public String save() {

		// Both image paths go to the service along with the book, and the entity comes from
		// Platform, not from the request.
		this.ebookService.saveEbook(this.ebookMenuVO, imgPath, imgBgPath, Platform.getEntityId());

		return SUCCESS;
	}

	public String list() {

		// 获取当前的电子书类型
		// 根据参数设置来显示内容


		String menuTypeStr = this.configService.getConfigValue("BOOK_TYPE");
		List<EBook> bookList = null;
		// An empty value or "1" lists books by entity; any other value lists them by shop.
		if (StringUtil.isEmpty(menuTypeStr) || menuTypeStr.equals("1")) {
			bookList = this.ebookService.listEbooksByEntity(Platform.getEntityId());
		} else {
			bookList = this.ebookService.listEbooksByShop(Platform.getEntityId());
		}
		
		
		
		eBookMenuVOs=new ArrayList<EbookMenuVO>();
		EbookMenuVO ebookMenuVO=null;
		
		// With no books, eBookMenuVOs stays an empty list rather than null.
		if(bookList!=null&&!bookList.isEmpty()){
			
			for(EBook eBook:bookList){
				ebookMenuVO=new EbookMenuVO();
				BeanUtils.copyProperties(eBook, ebookMenuVO);
				// A book with an empty id gets the first status key and no picture lookup. A book
				// with an id gets the second key, and URLs are resolved only for the attachment
				// ids it has.
				if(StringUtil.isEmpty(eBook.getId())){
					//说明是系统电子书
					ebookMenuVO.setIsSet("MULTI_000355");
				}else{
					//说明是店家自己编辑过的电子书
					ebookMenuVO.setIsSet("MULTI_000416");
					
					if(eBook!=null&&!StringUtil.isEmpty(eBook.getCoverAttachmentId())){
						ebookMenuVO.setCoverPath(this.attachmentService.getPicUrl(eBook.getCoverAttachmentId()));
					}
					if(eBook!=null&&!StringUtil.isEmpty(eBook.getBackAttachmentId())){
						ebookMenuVO.setBgPath(this.attachmentService.getPicUrl(eBook.getBackAttachmentId()));
					}
					
				}
				
				// This repeats the BOOK_TYPE test above, so kind is 1 exactly when books were
				// listed by entity and 2 otherwise.
				if(StringUtil.isEmpty(menuTypeStr)||menuTypeStr.equals("1")){
					ebookMenuVO.setKind(new Short("1"));
				}else{
					ebookMenuVO.setKind(new Short("2"));
				}
				eBookMenuVOs.add(ebookMenuVO);
			}
			
		}

		return SUCCESS;
	}

	/**
	 * Does no work and only returns SUCCESS.
	 */
	public String find() {
		return SUCCESS;
	}

	public void setConfigService(IConfigService configService) {
		this.configService = configService;
	}

	public void setEbookService(IEbookService ebookService) {
		this.ebookService = ebookService;
	}

	public void setAttachmentService(IAttachmentService attachmentService) {
		this.attachmentService = attachmentService;
	}

	public List<EbookMenuVO> geteBookMenuVOs() {
		return eBookMenuVOs;
	}

	public void seteBookMenuVOs(List<EbookMenuVO> eBookMenuVOs) {
		this.eBookMenuVOs = eBookMenuVOs;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgBgPath() {
		return imgBgPath;
	}

	public void setImgBgPath(String imgBgPath) {
		this.imgBgPath = imgBgPath;
	}

	public EbookMenuVO getEbookMenuVO() {
		return ebookMenuVO;
	}

	public void setEbookMenuVO(EbookMenuVO ebookMenuVO) {
		this.ebookMenuVO = ebookMenuVO;
	}

	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public List<Book> getBooks() {
		return books;
	}

	public void setBooks(List<Book> books) {
		this.books = books;
	}

	public List<MenuTime> getMenuTimes() {
		return menuTimes;
	}

	public void setMenuTimes(List<MenuTime> menuTimes) {
		this.menuTimes = menuTimes;
	}

}
