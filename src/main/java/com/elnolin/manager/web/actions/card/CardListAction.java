/*
 * Serves card lookups and a spreadsheet export. The lookups are a paged card list by keyword, a
 * paged list of CardList rows for one card, and a search by customer keyword that fails on no
 * match. export() loads all cards, turns them into a string grid with a header row, and writes it
 * as an .xls file. The file goes under the web root's download_files folder with a random UUID
 * name. After export(), requestUrl holds the absolute download URL and fileName holds the name to
 * show for the download.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.CardList;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.manager.card.service.ICardListService;
import com.elnolin.manager.card.service.ICardService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.struts2.ServletActionContext;

public class CardListAction extends ActionSupport {

	private static final long serialVersionUID = -40306435331236969L;
	
	private List<Card> cards;
	private List<CardList> cardLists;
	private int currPage;
	private Page page;
	private String keyword;
	private String cardId;
	private ICardService cardService;
	private ICardListService cardListService;
	
	private String fileName;
	private String requestUrl;

	/**
	 * Passes null as the status argument, so only the keyword narrows the page.
	 */
	public String list() {
		page = new Page();
		page.setShowPage(currPage);
		cards = this.cardService.pageCardsByStatus(keyword, null, page);
		return SUCCESS;
	}
	
	public String find(){
		page = new Page();
		page.setShowPage(currPage);
		cardLists = this.cardListService.pageCardLists(cardId, page);
		return SUCCESS;
	}
	
	/**
	 * An empty keyword returns an empty list without querying. A keyword that matches no cards
	 * raises a BizException, so the view never gets an empty result for a real search.
	 */
	public String queryCardByCode() {
		if(StringUtil.isEmpty(keyword)) {
			cards = new ArrayList<Card>();
		}else {
			cards = this.cardService.listCardsByCustomer(keyword);
			if(cards == null || cards.size() == 0) {
				throw new BizException("MULTI_000244");
			}
		}
		return SUCCESS;
	}
	
	/**
	 * Row 0 holds the eight column titles, and row i holds card i-1. The status and getStatus
	 * codes are used as array indexes, so status must be 0 to 4 and getStatus 0 or 1; for example,
	 * status 1 shows the second label. Balance and degree are written with toString().
	 */
	public String export() {
		String[] status = new String[]{"未使用","正常(已激活)","已挂失","已注销","换卡"};
		String[] getStatus = new String[]{"未领用", "已领用"};
		String[] arr=new String[]{"卡名称","卡号","状态", "领用状态", "会员", "余额", "积分","手机"};
		List<Card> list = this.cardService.listAllCards();
		String[][] content = null;
		if(list!=null&&list.size()>0){
			// One extra row for the header, and eight columns to match arr. For example, 3 cards
			// give a 4 by 8 grid.
			content=new String[list.size()+1][8];
			content[0]=arr;
			for(int i=1;i<=list.size();i++){
				content[i][0] = list.get(i-1).getKindCardName();
				content[i][1] = list.get(i-1).getCode();
				content[i][2] = status[list.get(i-1).getStatus()];
				content[i][3] = getStatus[list.get(i-1).getGetStatus()];
				content[i][4] = list.get(i-1).getCustomerName();
				content[i][5] = list.get(i-1).getBalance().toString();
				content[i][6] = list.get(i-1).getDegree().toString();
				content[i][7] = list.get(i-1).getMobile();
				
			}
		}else{
			// With no cards, the sheet still gets the header row alone.
			content=new String[1][8];
			content[0]=arr;
		}
		this.writeExcelFile(content);
		return SUCCESS;
	}
	
	@SneakyThrows
	private void writeExcelFile(String[][] content){
		String fileId = UUIDGenerator.randomUUID().toString();
		HttpServletRequest request = ServletActionContext.getRequest();
		String path=request.getSession().getServletContext().getRealPath("/")+"download_files"+"/"+fileId+".xls";
		String basePath = request.getContextPath();
		// Built from the request's own scheme, host, port and context path, so the link points
		// back to the server that handled this request.
		requestUrl=request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+basePath+"/"+"download_files"+"/"+fileId+".xls";
		String catalogName=StringUtils.substringBeforeLast(path, "/");
		File file=new File(catalogName);
		if(!file.exists()){
			// mkdir creates only the last folder, so the web root itself must already exist.
			file.mkdir();
		}
		fileName = "卡详情一览.xls";
		HSSFWorkbook wb=new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet("sheet1");
		// POI widths are in 1/256 of a character, so 4096 makes the status and mobile columns
		// about 16 characters wide.
		sheet.setColumnWidth(2, 4096);
		sheet.setColumnWidth(7, 4096);
		//创建第一行,设置文件首部样式(Excel的第一行)
		HSSFRow content_row=sheet.createRow(0);
		HSSFCell content_cell=content_row.createCell(0);
		CellStyle head_style=wb.createCellStyle();
		head_style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
		Font fontStyle=wb.createFont();
		fontStyle.setBold(false);//粗细
		fontStyle.setFontHeightInPoints((short)16);//高
		head_style.setFont(fontStyle);
		content_cell.setCellStyle(head_style);
		content_cell.setCellValue("卡详情一览");
		content_cell.setCellStyle(head_style);
		//合并单元格(参数依次为起始行、结束行、起始列、结束列)
		sheet.addMergedRegion(new CellRangeAddress(0,1, 0, content[0].length-1));
		//向Excel写入表的内容数据
		HSSFCell cell;
		HSSFRow row;
		CellStyle cell_style=wb.createCellStyle();
		cell_style.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
		for(int i=0;i<content.length;i++){
			row=sheet.createRow(i+2);
			for(int j=0;j<content[i].length;j++){
				cell=row.createCell(j);
				cell.setCellValue(content[i][j]);
				cell.setCellStyle(cell_style);
			}
		}
		//将Excel写入下载目录
		File excelFile = new File((path));
		// try-with-resources closes the stream even when write fails.
		try (FileOutputStream out=new FileOutputStream(excelFile)) {
			wb.write(out);
		}
	}

	public List<Card> getCards() {
		return cards;
	}

	public String getFileName() {
		return fileName;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public Page getPage() {
		return page;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public List<CardList> getCardLists() {
		return cardLists;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}
	
	public void setCardListService(ICardListService cardListService) {
		this.cardListService = cardListService;
	}
	
}
