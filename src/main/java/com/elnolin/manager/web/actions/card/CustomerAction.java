/*
 * Serves the member-management pages: the framework injects the services through the setters,
 * binds request parameters into the fields, then runs one action method, whose results the view
 * reads through the getters. list pages customers and attaches each customer's cards, filling in
 * the card kind's name and pledge. save and update refuse a customer without a mobile number.
 * export turns every card into a string grid, and writeWorkbook writes that grid as an .xls file
 * under the web root's download_files folder, leaving the file's download URL in requestUrl and
 * its display name in fileName.
 */
package com.elnolin.manager.web.actions.card;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.card.bo.Card;
import com.elnolin.card.bo.Customer;
import com.elnolin.card.bo.KindCard;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.utils.UUIDGenerator;
import com.elnolin.manager.card.service.ICardOperateService;
import com.elnolin.manager.card.service.ICardService;
import com.elnolin.manager.card.service.ICustomerService;
import com.elnolin.manager.card.service.IKindCardService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.struts2.ServletActionContext;

/**
 * 会员Action
 ******************************************************************************
 */
public class CustomerAction extends ActionSupport {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	// 会员Service
	private ICustomerService customerService;
	// 会员卡Service
	private ICardService cardService;
	// 卡类型Service
	private IKindCardService kindCardService;
	// 操作会员卡Service
	private ICardOperateService cardOperateService;

	// 会员列表
	private List<Customer> customers;
	// 会员分页
	private Page<Customer> page;
	// 会员卡卡片列表组
	private List<Card> cards;
	// 当前会员
	private Customer customer;
	// 当前页码索引
	private int currPage;
	// 查询关键字
	private String keyword;
	// 要操作的会员ID组
	private String[] ids;
	// 会员ID
	private String customerId;
	// 查询会员生日的开始，结束日期
	private String beginDay, endDay;

	/**
	 * Display name for the exported file. It is set only by writeWorkbook and read through
	 * getFileName.
	 */
	private String fileName;

	/**
	 * Absolute download URL of the most recently written export file, built from the request's
	 * scheme, host, port and context path.
	 */
	private String requestUrl;

	/**
	 * 获取会员列表
	 * 
	 * @return
	 */
	public String list() {
		// A fresh Page is built on every call. currPage stays 0 when the request has no currPage
		// parameter.
		page = new Page<Customer>();
		page.setShowPage(currPage);
		// Only a non-null keyword is upper-cased, so a search with no keyword reaches the service
		// as null.
		if (keyword != null) {
			// 转换为大写字符
			keyword = keyword.toUpperCase();
		}

		Customer condition = new Customer();
		condition.setKeyword(keyword);
		// 获取当前页的会员信息
		customers = customerService.pageCustomers(condition, page);

		// For each customer on the page there is one card query, plus one kind lookup per card, so
		// the cost grows with the number of cards shown.
		if (customers != null && customers.size() > 0) {
			// 循环列出会员卡号
			for (Customer item : customers) {
				// 查询会员当前的会员卡
				Card card = new Card();
				card.setCustomerId(item.getId());
				// This local list shadows the cards field, which list leaves untouched; that field
				// is filled only by listCard.
				List<Card> cards = cardService.queryCards(card);
				if (cards != null && cards.size() > 0) {
					for (Card card1 : cards) {
						// 查询卡类型名称
						KindCard kindCard = kindCardService.findKindCardById(card1.getKindCardId());
						// A card whose kind is not found keeps its kind name and pledge unset.
						if (kindCard != null) {
							card1.setKindCardName(kindCard.getName());
							card1.setKindCardPledge(kindCard.getPledge());
						}
					}
				}
				// Attached even when the query returned null or an empty list.
				item.setCards(cards);
			}
		}

		return SUCCESS;
	}

	/**
	 * 删除会员
	 * 
	 * @return String
	 */
	public String remove() {
		// ids is passed as bound, with no null or empty check here, unlike stop.
		customerService.deleteCustomers(ids);
		return SUCCESS;
	}

	/**
	 * 创建会员
	 * 
	 * @return String
	 */
	public String save() {
		// customer must have been bound from request parameters, or getMobile throws
		// NullPointerException. A blank mobile fails with BizException before anything is saved.
		if (StringUtil.isEmpty(customer.getMobile())) {
			// 手机号码不能为空
			throw new BizException("MULTI_000199");
		}
		// 保存会员
		customerService.saveCustomer(customer);
		return SUCCESS;
	}

	/**
	 * 修改会员
	 * 
	 * @return String
	 */
	public String update() {
		// Same mobile rule as save, checked before the stored record is loaded.
		if (StringUtil.isEmpty(customer.getMobile())) {
			// 手机号码不能为空
			throw new BizException("MULTI_000199");
		}

		// 获取要修改的会员信息
		Customer target = customerService.findCustomerById(customer.getId());
		// Only the fields copied below are overwritten, so every other stored field of the
		// customer keeps its value. If findCustomerById returns null, this line throws
		// NullPointerException.
		target.setName(customer.getName());
		target.setSex(customer.getSex());
		target.setBirthday(customer.getBirthday());
		target.setMobile(customer.getMobile());
		target.setPhone(customer.getPhone());
		target.setCertificate(customer.getCertificate());
		target.setCompany(customer.getCompany());
		target.setJob(customer.getJob());
		target.setPos(customer.getPos());
		target.setAddress(customer.getAddress());
		target.setEmail(customer.getEmail());
		target.setMemo(customer.getMemo());

		customerService.updateCustomer(target);

		return SUCCESS;
	}

	/**
	 * 停止会员控制
	 * 
	 * @return String
	 */
	public String stop() {
		// A null or empty ids array skips the service call, and the action still returns SUCCESS.
		if (ids != null && ids.length > 0) {
			// 循环取消会员的所有会员卡
			cardOperateService.removeCards(ids);
		}
		return SUCCESS;
	}

	/**
	 * 根据ID查询会员卡
	 * 
	 * @return String
	 */
	public String listCard() {
		// keyword is used here as a card code, not upper-cased as in list, and is combined with
		// the customerId bound through setId.
		Card card = new Card();
		card.setCode(keyword);
		card.setCustomerId(customerId);
		cards = cardService.queryCards(card);
		return SUCCESS;
	}

	/**
	 * 查询出生年月日的用户
	 * 
	 * @return
	 */
	public String listByBirthPager() {
		page = new Page<Customer>();
		page.setShowPage(currPage);

		// beginDay and endDay are passed on as raw strings; their format is left to the service.
		customers = customerService.searchCustomers(beginDay, endDay, page);
		return SUCCESS;
	}

	/**
	 * 导出excel
	 * 
	 * @return
	 */
	public String export() {

		// 性别
		String[] sexArr = new String[] { "", "男", "女" };
		// 卡状态
		String[] statusArr = new String[] { "否", "是", "已挂失", "已注销", "换卡" };

		// 头部表格
		String[] headers = new String[] { "卡名称", "卡号", "内部ID号", "卡内金额", "积分", "会员", "性别", "手机", "是否已使用" };

		// 获取所有的会员资料
		List<Card> cards = cardService.listAllCards();

		// Row 0 holds the headers and rows 1..n hold the cards, so 3 cards give a 4 x 9 grid. The
		// width 9 matches the number of headers.
		String[][] dataset = null;
		if (cards != null && cards.size() > 0) {
			dataset = new String[cards.size() + 1][9];

			// Replaces the freshly allocated row 0 array with the headers array itself.
			dataset[0] = headers;
			for (int i = 1; i <= cards.size(); i++) {
				dataset[i][0] = cards.get(i - 1).getKindCardName();
				dataset[i][1] = cards.get(i - 1).getCode();
				dataset[i][2] = cards.get(i - 1).getInnerCode();
				// Balance and degree are converted with toString, so a card with a null balance or
				// degree throws NullPointerException.
				dataset[i][3] = cards.get(i - 1).getBalance().toString();
				dataset[i][4] = cards.get(i - 1).getDegree().toString();
				dataset[i][5] = cards.get(i - 1).getCustomerName();
				if (cards.get(i - 1).getSex() != null) {
					// sex is an index into sexArr: 1 and 2 pick the two labels, and a null sex
					// maps to the empty entry. Any value outside 0..2 throws
					// ArrayIndexOutOfBoundsException.
					dataset[i][6] = sexArr[cards.get(i - 1).getSex()];
				} else {
					dataset[i][6] = sexArr[0];
				}
				dataset[i][7] = cards.get(i - 1).getMobile();
				// status indexes statusArr, so it must lie in 0..4.
				dataset[i][8] = statusArr[cards.get(i - 1).getStatus()];
			}
		} else {
			// With no cards, the sheet still gets its title and header row.
			dataset = new String[1][9];
			dataset[0] = headers;
		}

		// Besides the file, writeWorkbook sets requestUrl and fileName for the view.
		writeWorkbook(dataset);

		return SUCCESS;
	}

	/**
	 * 创建excel文件
	 * 
	 * @return
	 */
	private void writeWorkbook(String[][] dataset) {

		// 唯一文件编码
		String uuid = UUIDGenerator.randomUUID().toString();
		// 获取当前请求对象
		HttpServletRequest request = ServletActionContext.getRequest();
		// 获取当前文件路径
		String path = request.getSession().getServletContext().getRealPath("/") + "download_files";

		// 目标文件路径
		String filePath = path + "/" + uuid + ".xls";
		// 获取ContextPath路径
		String contextPath = request.getContextPath();
		// 拼接文件完整路径
		String batchPath = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + ""
				+ contextPath + "/" + "download_files" + "/" + uuid + ".xls";
		// 文件下载地址
		requestUrl = batchPath;

		// 文件夹路径
		String logPath = StringUtils.substringBeforeLast(filePath, "/");
		// logPath is the download_files folder itself. mkdir creates only that last level, which
		// relies on the web root already existing.
		File uploaded = new File(logPath);
		if (!uploaded.exists()) {
			uploaded.mkdir();
		}

		// 默认文件名称
		fileName = "会员信息.xls";

		// 创建一个工作簿
		HSSFWorkbook wb = new HSSFWorkbook();
		// 创建一个工作表
		HSSFSheet sheet = wb.createSheet("sheet1");

		// 设置列大小
		sheet.setColumnWidth(2, 4096);
		// POI widths are in 1/256 of a character, so 4096 gives about 16 characters, for the inner
		// ID and mobile columns.
		sheet.setColumnWidth(7, 4096);

		// 创建行对象
		HSSFRow row0 = sheet.createRow(0);
		// 创建单元格
		HSSFCell cell_0_0 = row0.createCell(0);

		// 设置标题居中显示
		CellStyle topStyle = wb.createCellStyle();
		// Title style: centered 16-point font, used only by cell (0,0).
		topStyle.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);
		// 设置标题字体
		Font font = wb.createFont();
		font.setBold(false);
		font.setFontHeightInPoints((short) 16);
		topStyle.setFont(font);
		cell_0_0.setCellStyle(topStyle);

		// 标题内容
		cell_0_0.setCellValue("会员信息");
		cell_0_0.setCellStyle(topStyle);

		// 合并标题区域：第0至1行，第0列至最后一列
		sheet.addMergedRegion(new CellRangeAddress(0, 1, 0, dataset[0].length - 1));

		// 表头和数据组居中显示
		CellStyle contentStyle = wb.createCellStyle();
		// One style is shared by all header and data cells. Rows are written at i + 2 because the
		// title is merged over rows 0-1, so the header lands on row 2 and the first card on row 3.
		contentStyle.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.CENTER);

		// 从第三行开始插入
		for (int i = 0; i < dataset.length; i++) {

			// 创建显示行
			HSSFRow row1 = sheet.createRow(i + 2);

			for (int j = 0; j < dataset[i].length; j++) {
				// 创建对应的行与列单元格，并给包含对应的值
				HSSFCell cell_1_1 = row1.createCell(j);
				cell_1_1.setCellValue(dataset[i][j]);
				cell_1_1.setCellStyle(contentStyle);
			}
		}

		// The finally block closes the stream when write throws; after success it repeats the
		// close, which has no further effect on a FileOutputStream.
		FileOutputStream fout = null;
		try {
			// 写入excel文件到指定的路径下
			fout = new FileOutputStream(new File(filePath));
			wb.write(fout);
			fout.close();
		} catch (Exception e) {
			// Rethrows the original exception unchanged, including checked IOExceptions, without
			// declaring them on this method.
			throw sneakyThrow(e);
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

	/**
	 * 会员
	 * 
	 * @return the customer
	 */
	public Customer getCustomer() {
		return customer;
	}

	/**
	 * @param customer
	 *            the customer to set
	 */
	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	/**
	 * @return the customers
	 */
	public List<Customer> getCustomers() {
		return customers;
	}

	/**
	 * @return the cards
	 */
	public List<Card> getCards() {
		return cards;
	}

	/**
	 * @return the page
	 */
	public Page<Customer> getPage() {
		return page;
	}

	/**
	 * @param customerService
	 *            the customerService to set
	 */
	public void setCustomerService(ICustomerService customerService) {
		this.customerService = customerService;
	}

	/**
	 * @param cardService
	 *            the cardService to set
	 */
	public void setCardService(ICardService cardService) {
		this.cardService = cardService;
	}

	/**
	 * @param cardOperateService
	 *            the cardOperateService to set
	 */
	public void setCardOperateService(ICardOperateService cardOperateService) {
		this.cardOperateService = cardOperateService;
	}

	/**
	 * @param keyword
	 *            the keyword to set
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * @param currPage
	 *            the currPage to set
	 */
	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	/**
	 * @param ids
	 *            the ids to set
	 */
	public void setIds(String[] ids) {
		this.ids = ids;
	}

	/**
	 * @param kindCardService
	 *            the kindCardService to set
	 */
	public void setKindCardService(IKindCardService kindCardService) {
		this.kindCardService = kindCardService;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public void setId(String customerId) {
		// Binds the request parameter "id" to customerId, which only listCard uses.
		this.customerId = customerId;
	}

	/**
	 * @param beginDay
	 *            the beginDay to set
	 */
	public void setBeginDay(String beginDay) {
		this.beginDay = beginDay;
	}

	/**
	 * @param endDay
	 *            the endDay to set
	 */
	public void setEndDay(String endDay) {
		this.endDay = endDay;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the requestUrl
	 */
	public String getRequestUrl() {
		// Null until export has run in this request.
		return requestUrl;
	}

	// 将受检异常原样抛出，无需在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
		// return type lets callers write throw sneakyThrow(e), so the compiler treats that path as
		// ending.
		throw (T) thrown;
	}

}
// End class CustomerAction
