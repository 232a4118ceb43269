/*
 * Turns the first sheet of each uploaded Excel workbook into Card objects and hands them, one
 * batch per file, to the import service. importCard pairs each uploaded file with its name by
 * index, and importSheet maps the cells of every data row onto a card. initUnusedCard or
 * activateCard then fills status and amounts, depending on whether a customer or an activation
 * flag is given. Services and upload arrays arrive through setters before importCard runs.
 */
package com.elnolin.manager.web.actions.card;

import com.elnolin.bo.Base;
import com.elnolin.card.bo.Card;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.constants.ISystemConstants;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.utils.MD5;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.manager.card.service.IImportExcelCardDataService;
import com.elnolin.manager.platform.service.IUserService;
import com.elnolin.manager.web.base.AbstractExcelImportAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 导入会员信息到系统
 */
public class ImportExcelCardAction extends AbstractExcelImportAction {

	private static final long serialVersionUID = 5362332733173300758L;

	/**
	 * File i is opened together with name i from filedataFileName, so both arrays must have the
	 * same length.
	 */
	private File[] filedata; // 取得得上传文件
	private String[] filedataFileName;// 取得上传文件名

	private IImportExcelCardDataService importExcelCardDataService;
	private IUserService userService;

	private static final UUIDGenerator uuidGenerator = new UUIDGenerator();

	@SneakyThrows
	public String importCard() {
		// Files are imported one by one, so cards from earlier files have already reached the
		// service when a later file fails.
		for (int index = 0; index < filedata.length; index++) {
			// 读取导入文件
			Sheet sheet = createWorkBook(new FileInputStream(filedata[index]), filedataFileName[index]).getSheetAt(0);
			try {
				importSheet(sheet);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new BizException("MULTI_000334");
			}
		}
		return SUCCESS;
	}

	private void importSheet(Sheet sheet) {
		// The service is called once after all rows are read, so a bad number in any row aborts
		// the sheet with none of its cards passed on.
		List<Card> cards = new ArrayList();
		Date date = new Date();
		String opUserId = Platform.getCurrentUser(); // 登记人
		int numberOfRows = sheet.getLastRowNum();
		User opUser = userService.getUserInfo(opUserId);
		String userName = null;
		if (opUser != null) {
			userName = opUser.getName();
		}
		// Row 0 is the header and getLastRowNum is the index of the last row, so the bound is
		// inclusive. Columns: 0 kind name, 1 code, 2 inner code, 3 password, 4 balance, 5 points,
		// 6 customer, 7 sex, 8 mobile, 9 birthday, 10 activation flag.
		for (int j = 1; j <= numberOfRows; j++) {
			Row row = sheet.getRow(j);
			if (row == null) {
				continue;
			}
			Card card = createDefaultCard();

			// 卡号
			String value = getCellValue(row.getCell(1));
			// Rows lacking a card code or a kind name are skipped silently, not reported.
			if (StringUtil.isEmpty(value)) {
				continue;
			}
			card.setCode(value);

			// 卡类名称
			value = getCellValue(row.getCell(0));
			if (StringUtil.isEmpty(value)) {
				continue;
			}
			card.setKindCardName(value);

			// 内部号码
			value = getCellValue(row.getCell(2));
			if (StringUtil.isEmpty(value)) {
				card.setInnerCode(card.getCode());
			} else {
				card.setInnerCode(value);
			}

			// 卡密码--md5加密
			value = getCellValue(row.getCell(3));
			if (StringUtil.isEmpty(value)) {
				card.setPwd(MD5.encode(""));
			} else {
				// The value is trimmed and upper-cased before hashing, so " abc " and "ABC" store
				// the same hash.
				card.setPwd(MD5.encode(value.trim().toUpperCase()));
			}

			// 卡内余额
			value = getCellValue(row.getCell(4));
			Double balance = 0.0;
			if (StringUtil.isEmpty(value)) {
				balance = 0.0;
			} else {
				try {
					balance = new Double(value);
				} catch (Exception e) {
					throw new BizException("卡内金额列有不是数字的列，请输入合法数字或为空(默认是0元)");
				}
			}

			// 积分
			value = getCellValue(row.getCell(5));
			Double degree = 0.0;
			if (StringUtil.isEmpty(value)) {
				degree = 0.0;
			} else {
				try {
					degree = new Double(value);
				} catch (Exception e) {
					throw new BizException("积分列有不是数字的列，请输入合法数字或为空(默认是0元)");
				}
			}

			// 客户名称--为空时按激活标志列决定是否激活
			value = getCellValue(row.getCell(6));
			// Without a customer, column 10 decides: empty, N or 否 leaves the card unused, and
			// anything else activates it; a named customer always activates the card.
			if (StringUtil.isEmpty(value)) {
				value = getCellValue(row.getCell(10));
				if (StringUtil.isEmpty(value)|| "N".equalsIgnoreCase(value) || ("否".equals(value)) ) {
					initUnusedCard(card, balance);
				} else {
					activateCard(card, balance, degree);
				}
			} else {
				card.setCustomerName(getCellValue(row.getCell(6)));

				// -----会员信息
				// 性别
				value = getCellValue(row.getCell(7));
				// Empty, M or 男 in any letter case gives male; any other value gives female.
				if (StringUtil.isEmpty(value)||"M".equalsIgnoreCase(value) || "男".equalsIgnoreCase(value)) {
					card.setSex(ISystemConstants.SEX_MALE);
				} else {
					card.setSex(ISystemConstants.SEX_FEMALE);
				}

				// 手机
				card.setMobile(getCellValue(row.getCell(8)));

				// 生日
				value = getCellValue(row.getCell(9));
				if (!StringUtil.isEmpty(value)) {
					try {
						// Any parse or conversion failure leaves birth unset, and the row is still
						// imported.
						Date birthDate = convertNum2Date(Double.parseDouble(value));
						if (birthDate != null) {
							card.setBirth(birthDate);
						}
					} catch (Exception e) {
					}
				}
				activateCard(card, balance, degree);
			}


			card.setBeginDate(date);
			card.setDisposeName(userName);
			card.setOperatorId(opUserId);

			cards.add(card);
		}

		if (cards == null || cards.size() == 0) {
			return;
		}

		importExcelCardDataService.importCards(cards);
	}

	/**
	 * The imported amount goes to prefee and pay, not to balance, and the points from column 5 are
	 * not stored.
	 */
	private void initUnusedCard(Card card, Double balance) {
		card.setStatus(Card.STATUS_UNUSE);
		card.setPreFee(balance);
		card.setPay(balance);
	}

	/**
	 * Balance and real balance get the same amount, activation time is the current epoch
	 * milliseconds, and each card gets a fresh generated activation id.
	 */
	private void activateCard(Card card, Double balance, Double degree) {
		card.setStatus(Card.STATUS_NORMAL);
		card.setBalance(balance);
		card.setRealBalance(balance);
		card.setDegree(degree);
		card.setActiveDate(System.currentTimeMillis());
		card.setActiveId((String) getId());
	}

	/**
	 * 获取id
	 * 
	 * @return
	 */
	private Serializable getId() {
		return uuidGenerator.generate();
	}

	/**
	 * Zeros the money and points fields so that values the sheet does not set stay 0.0 rather than
	 * null.
	 */
	private Card createDefaultCard() {
		Card card = new Card();
		// 默认值
		card.setGetStatus(Base.FALSE);
		card.setPreFee(0.0);
		card.setPay(0.0);
		card.setPayAmount(0.0);
		card.setConsumeAmount(0.0);
		card.setRatioAmount(0.0);// 累计倍率金额
		card.setDegree(0.0);
		card.setBalance(0.0);
		card.setGiftBalance(0.0);
		card.setRealBalance(0.0);
		card.setPledge(0.0);
		return card;
	}

	/**
	 * 
	 * @return the filedata
	 */

	public File[] getFiledata() {
		return filedata;
	}

	/**
	 * @param filedata
	 *            the filedata to set
	 */

	public void setFiledata(File[] filedata) {
		this.filedata = filedata;
	}

	/**
	 * @return the filedataFileName
	 */

	public String[] getFiledataFileName() {
		return filedataFileName;
	}

	/**
	 * @param filedataFileName
	 *            the filedataFileName to set
	 */

	public void setFiledataFileName(String[] filedataFileName) {
		this.filedataFileName = filedataFileName;
	}

	/**
	 * @param importExcelCardDataService
	 *            the importExcelCardDataService to set
	 */

	public void setImportExcelCardDataService(IImportExcelCardDataService importExcelCardDataService) {
		this.importExcelCardDataService = importExcelCardDataService;
	}

	/**
	 * @param userService
	 *            the userService to set
	 */

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

}
