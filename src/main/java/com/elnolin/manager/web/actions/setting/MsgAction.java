package com.elnolin.manager.web.actions.setting;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Customer;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.vo.Lang;
import com.elnolin.manager.setting.service.IMsgService;

import java.util.List;

/**
 * Pages through message texts filtered by keyword and kind, saves a text under a code, and reads
 * the text for one code, all through IMsgService. Posted filters arrive through setters, and list
 * exposes the page and its records through getPage and getMsgs.
 */
public class MsgAction extends ActionSupport{


	
	private static final long serialVersionUID = 115900217426313529L;
	
	private IMsgService msgService;
	
	//当前页
	private Page page;
	private int currPage;
	
	
	//检索
	private String  code;
	private String value;
	private String keyword;
	private Short kind;

	
	//检索结果 - 消息文本信息
	private List<Lang> msgs;
	
	
	public Page getPage() {
		return page;
	}


	public int getCurrPage() {
		return currPage;
	}


	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}


	public String getCode() {
		return code;
	}


	public void setCode(String code) {
		this.code = code;
	}


	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}


	public String getKeyword() {
		return keyword;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	public Short getKind() {
		return kind;
	}


	public void setKind(Short kind) {
		this.kind = kind;
	}


	public List<Lang> getMsgs() {
		return msgs;
	}


	public void setMsgs(List<Lang> msgs) {
		this.msgs = msgs;
	}


	/**
	 * 分页列出消息列表信息
	 * 
	 * @return String
	 */
	public String list() {
		page = new Page();
		// Each call starts a new Page at the posted currPage, which is 0 when none is posted.
		page.setShowPage(currPage);
		//关键字统一为大写
		if(keyword != null){
			keyword = keyword.toUpperCase();
		}
		if(kind == null){
			// When no kind is posted, Lang.LANG_TOTAL is used, and the field keeps that value for
			// the view.
			kind = Lang.LANG_TOTAL;
		}
		Customer customer = new Customer();
		customer.setKeyword(keyword);
		// page is replaced by the Page the service returns, and its records are cast unchecked to
		// List<Lang>.
		page = msgService.pageLangs(keyword, kind.shortValue(), page);
		msgs = (List<Lang>) page.getRecords();
		
		return SUCCESS;
	}
	
	/**
	 * 保存消息
	 * 
	 * @return String
	 */
	public String save() {
		// Stores value under code.
		msgService.saveLangMsg(code, value);
		return SUCCESS;
	}
	
	/**
	 * 获取消息文本
	 * 
	 * @return String
	 */
	public String remove() {
		// Nothing is deleted here; value is overwritten with the service's text for code.
		value = msgService.getMsg(code);
		return SUCCESS;
	}
	
	public void setMsgService(IMsgService msgService) {
		this.msgService = msgService;
	}
}
