/*
 * Imports fixed-width text exports. Each uploaded file is read as GBK text, split into lines, and
 * dispatched on its upper-cased file name. That name is compared with names looked up from the map
 * service for the current language, shop kind and entity. Each recognised type has an import
 * method that converts every line with a matching to-method using SubStringUtil.splitByWidth, then
 * sends the whole list to the import service in one call. Files whose names match no lookup are
 * skipped.
 */
package com.elnolin.manager.web.actions.bl;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.menu.bo.KindMenu;
import com.elnolin.eatery.menu.bo.Make;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.system.bo.DicItem;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.book.service.IImportBlTxtService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportBlDataAction extends ActionSupport {
	private static final Logger logger = LoggerFactory.getLogger(ImportBlDataAction.class);
	private static final long serialVersionUID = 2701874848880338041L;
	private IImportBlTxtService importBlTxtService;
	private File[] filedata;
	private String[] filedataFileName;
	private IMapService mapService;

	public void setImportBlTxtService(IImportBlTxtService importBlTxtService) {
		this.importBlTxtService = importBlTxtService;
	}

	@Override
	public String execute() {
		// filedataFileName[i] is the uploaded name of filedata[i], so both arrays must have the
		// same length.
		for (int i = 0; i < filedata.length; i++) {
			logger.debug(filedataFileName[i]);
			try {
				String content = readTxtFile(filedata[i]);
				if (StringUtil.isEmpty(content)) {
					continue;
				}
				// Content is split back into lines using SubStringUtil.lineSeparator; readTxtFile
				// joined them with "\r\n".
				String[] items = content.split(SubStringUtil.lineSeparator);
				
				// The expected name for each import type is resolved on every request and compared
				// with the upper-cased upload name, so a match needs the looked-up name to be
				// upper case. After a match, continue ends processing of that file, so at most one
				// importer runs per file, in the order checked here.
				if(filedataFileName[i].toUpperCase().equals(new String(mapService.getSourceValue("MULTI_000054", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())))) {
					importKindMenus(items);
					continue;
				}
				if(filedataFileName[i].toUpperCase().equals(new String(mapService.getSourceValue("MULTI_000053", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())))) {
					importMenus(items);
					continue;
				}

				if(filedataFileName[i].toUpperCase().equals(new String(mapService.getSourceValue("MULTI_000013", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())))) {
					importSeats(items);
					continue;
				}

				if(filedataFileName[i].toUpperCase().equals(new String(mapService.getSourceValue("MULTI_000231", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())))) {
					importMakes(items);
					continue;
				}
				if(filedataFileName[i].toUpperCase().equals(new String(mapService.getSourceValue("MULTI_000347", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId())))) {
					importDicItems(items);
					continue;
				}
			} catch (IOException e) {
				// A read failure is logged, and the loop moves on to the next file.
				logger.error(e.getMessage(), e);
			}
		}
		return SUCCESS;
	}

	private void importDicItems(String[] items) {
		if(items==null||items.length==0){
			return ;
		}
		// Every line becomes one item; blank lines are not filtered out.
		List<DicItem> list = new ArrayList<DicItem>();
		DicItem item = null;
		for(int i=0;i<items.length;i++){
			item = toDicItem(items[i]);
			list.add(item);
		}
		importBlTxtService.importDicItems(list);
	}

	private DicItem toDicItem(String txt) {
		DicItem dicItem = new DicItem();
		// The widths passed are 2 and 20. The first piece becomes the value and the second becomes
		// the name.
		String[] items = SubStringUtil.splitByWidth(txt, 2, 20);
		dicItem.setVal(items[0]);
		dicItem.setName(items[1]);
		return dicItem;
	}
	
	private void importMakes(String[] items) {
		if(items==null||items.length==0){
			return ;
		}
		List<Make> list = new ArrayList<Make>();
		Make make = null;
		for(int i=0;i<items.length;i++){
			make = toMake(items[i]);
			list.add(make);
		}
		importBlTxtService.importMakes(list);
	}

	private Make toMake(String txt) {
		Make make = new Make();
		// The widths are 3 and 20, giving the make code and the name.
		String[] items = SubStringUtil.splitByWidth(txt, 3, 20);
		make.setCode(items[0]);
		make.setName(items[1]);
		return make;
	}

	private void importSeats(String[] items) {
		if(items==null||items.length==0){
			return ;
		}
		List<Seat> list = new ArrayList<Seat>();
		Seat seat = null;
		for(int i=0;i<items.length;i++){
			seat = toSeat(items[i]);
			list.add(seat);
		}
		importBlTxtService.importSeats(list);
	}

	private Seat toSeat(String txt) {
		Seat seat = new Seat();
		
		// The widths are 4 and 10, giving the code and the name. Imported seats then get fixed
		// defaults: advise number 5, common kind, sort code 0 and reservable.
		String[] items = SubStringUtil.splitByWidth(txt, 4, 10);
		seat.setCode(items[0]);
		seat.setName(items[1]);
		seat.setAdviseNum(5);
		seat.setSeatKind(Seat.SEAT_KIND_COMMON);
		seat.setSortCode(0);
		seat.setIsReserve(Base.TRUE);
		return seat;
	}

	/**
	 * 导入菜式分类
	 */
	private void importKindMenus(String[] items) {
		// A null or empty line array imports nothing and makes no service call.
		if(items==null||items.length==0){
			return ;
		}
		List<KindMenu> kindmenus = new ArrayList<KindMenu>();
		KindMenu kindMenu = null;
		for(int i=0;i<items.length;i++){
			kindMenu = toKindMenu(items[i]);
			kindmenus.add(kindMenu);
		}
		importBlTxtService.importKindMenus(kindmenus);
	}

	/**
	 * 取出菜式类型
	 */
	private KindMenu toKindMenu(String txt) {
		KindMenu kindMenu = new KindMenu();
		// The widths are 2 and 10, giving the kind code and the name.
		String[] items = SubStringUtil.splitByWidth(txt, 2, 10);
		kindMenu.setCode(items[0]);
		kindMenu.setName(items[1]);
		return kindMenu;
	}

	private void importMenus(String[] items) {
		if(items==null||items.length==0){
			return ;
		}
		List<Menu> menus = new ArrayList<Menu>();
		Menu menu = null;
		for(int i=0;i<items.length;i++){
			menu = toMenu(items[i]);
			menus.add(menu);
		}
		importBlTxtService.importMenus(menus);
	}

	/**
	 * 转化菜品属性
	 * @param txt
	 * 第8位为做法代码
	 */
	private Menu toMenu(String txt) {
		Menu menu =initMenuDefaults(new Menu()) ;
		// Nine widths give nine pieces, used in order: code, kind menu id, name, price, two unit
		// fields, confirm flag, make codes and spell.
		String[] items = SubStringUtil.splitByWidth(txt,5,2,20,9,4,4,1,45,10);
		menu.setCode(items[0]);
		menu.setKindMenuId(items[1]);
		menu.setName(items[2]);
		if(StringUtil.isEmpty(items[3])){
			menu.setPrice(0d);
		}else{
			// Thousands separators are removed before parsing, so "1,280.50" becomes 1280.5. A
			// non-numeric price throws NumberFormatException from the Double constructor; execute
			// does not catch it.
			items[3]= items[3].replaceAll(",", "");
		}
		menu.setPrice(StringUtil.isEmpty(items[3])?0d:new Double(items[3]));
		// The member price always starts equal to the parsed price.
		menu.setMemberPrice(menu.getPrice());
		// The default unit text comes from the map service. It stays the buy account unless one of
		// the unit fields overrides it below.
		String accountStr = new String(mapService.getSourceValue("MULTI_000136", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
	    
		// Two different units, e.g. "A" and "B": account becomes B and the buy account keeps the
		// default unit text. If only one is present, or both are equal, that unit becomes the buy account.
		if(!StringUtil.isEmpty(items[4])&&!StringUtil.isEmpty(items[5])&&!items[4].equals(items[5])){
			menu.setAccount(items[5]);
		}else if(!StringUtil.isEmpty(items[4])){
			accountStr = items[4];
		}else if(!StringUtil.isEmpty(items[5])){
			accountStr = items[5];
		}
		menu.setBuyAccount(accountStr);
		// An empty flag means FALSE; otherwise the text is parsed as a Short, so "1" gives 1.
		menu.setIsConfirm(StringUtil.isEmpty(items[6])?Base.FALSE:new Short(items[6]));
		menu.setMakeCodeArr(items[7]);
		menu.setSpell(items[8]);
		menu.setIsTwoAccount(Base.FALSE);
		return menu;
	}

	private Menu initMenuDefaults(Menu menu) {
		// Fills every menu field that the text format does not carry. toMenu later overwrites
		// isConfirm with the file's flag.
		menu.setConsume(new Integer(0));
		menu.setDeduct(0.0D);
		menu.setDefaultNum(0.0D);
		menu.setIsUseSpec(Base.FALSE);
		menu.setBalanceMode((short) 0);
		menu.setIsInclude(Base.FALSE);
		menu.setIsStyle(Base.FALSE);
		menu.setSortCode(0);
		menu.setIsRatio(Base.TRUE);
		menu.setIsReserveRatio(Base.FALSE);
		menu.setIsSpecial(Base.FALSE);
		menu.setIsConfirm(Base.FALSE);
		menu.setIsGive(Base.FALSE);
		menu.setIsSelf(Base.TRUE);
		menu.setIsPrint(Base.TRUE);
		menu.setIsChangePrice(Base.FALSE);
		menu.setIsBackAuth(Base.TRUE);
		menu.setDeductKind((short) 0);
		menu.setSpecialPrice(0D);
		menu.setServiceFeeMode(Menu.SERVICEFEEMODE_NO);
		menu.setServiceFee(0d);
		menu.setIsReserve(Base.TRUE);
		return menu;
	}

	public String readTxtFile(File file) throws IOException {
		// Joins lines with "\r\n" and no trailing separator, so lines "a" and "b" give "a\r\nb".
		// Returns null if the file is not found; other IOExceptions propagate to execute.
		String readStr = "";
		String lineSeparator = "\r\n";
		String read;
		try {
			InputStreamReader isr = new InputStreamReader(new FileInputStream(
					file), "GBK");
			BufferedReader br = new BufferedReader(isr);
			boolean isFirst = true;
			while ((read = br.readLine()) != null) {
				if (!isFirst) {
					readStr += lineSeparator;
				}
				readStr += read;
				isFirst = false;
			}
			br.close();
		} catch (FileNotFoundException e1) {
			return null;
		}

		return readStr;
	}

	public File[] getFiledata() {
		return filedata;
	}

	public void setFiledata(File[] filedata) {
		this.filedata = filedata;
	}

	public String[] getFiledataFileName() {
		return filedataFileName;
	}

	public void setFiledataFileName(String[] filedataFileName) {
		this.filedataFileName = filedataFileName;
	}

	public void setMapService(IMapService mapService) {
		this.mapService = mapService;
	}

}
