/*
 * Serves the stock overview screen by reading JSON-encoded request parameters and letting a
 * "method" value choose between a paged stock list and a stock-detail list for one raw item. init
 * takes three service beans from the Spring web application context. handleRequest records the
 * operating user on Platform before it dispatches, and turns any throwable into an error response.
 * The paged list counts the matching raw items, clamps the requested page into range, then builds
 * one CurrentStore per raw item on that page. When warehouse "0" is requested, each item's stock
 * is summed over every warehouse.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.Warehouse;
import com.elnolin.raw.procedure.CurrentStore;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class StorageServlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 5000199160942481912L;

	private IRawPaperService rawPaperService;
	
	private IWarehouseService warehouseService;

	private IRawService rawService;

	@Override
	public void init(ServletConfig config) {
		// The Spring context is stored in the inherited beanFactory, and the services are then
		// fetched by bean name, so these names must match the context's bean definitions.
		WebApplicationContext context = WebApplicationContextUtils
				.getWebApplicationContext(config.getServletContext());
		beanFactory = context;
		rawPaperService = (IRawPaperService) beanFactory
				.getBean("rawPaperServiceImpl");
		warehouseService = (IWarehouseService) beanFactory
				.getBean("warehouseServiceImpl");
		rawService = (IRawService) beanFactory
				.getBean("rawServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest req,
			HttpServletResponse resp) {
		try {
			// Each parameter is itself JSON, so a string must arrive quoted; a missing parameter
			// gives null.
			String opUserId = gson.fromJson(req.getParameter("opUserId"),
					String.class);
			// Set before dispatch so every service call below runs after the user is recorded.
			Platform.setCurrentUser(opUserId);
			String method = gson
					.fromJson(req.getParameter("method"), String.class);
			// A method value that matches neither branch writes no response at all.
			if ("getStorageList".equals(method)) {
				listStorage(req, resp);
			} else if ("getDetailList".equals(method)) {
				listStorageDetails(req, resp);
			}
		} catch (Throwable ex) {
			writeError(ex.getMessage(), resp);
			ex.printStackTrace();
		}
	}

	private void listStorage(HttpServletRequest req, HttpServletResponse resp) {

		// Kept as Integer, so a missing page number is null and fails when unboxed in the range
		// check below, ending as an error response.
		Integer currentPageNo = gson.fromJson(
				req.getParameter("currentPageNo"), Integer.class);

		String keyword = gson.fromJson(req.getParameter("keyword"),
				String.class);
		
		String kindRawId = gson.fromJson(req.getParameter("kindRawId"),
				String.class);

		String warehouseId = gson.fromJson(
				req.getParameter("warehouseId"), String.class);
		
		//默认一页11行
		int pageSize = 11;
		
		// Only a non-blank keyword is upper-cased; a blank or missing one is passed as null to
		// both the count and the page query.
		String keywordW=null;
		if(StringUtils.isNotBlank(keyword)){
			keywordW=keyword.toUpperCase();
		}
		
		int totalCount = rawService.countRawInfos(keywordW,
				kindRawId,warehouseId);
		// Ceiling division: 23 items at 11 per page gives 23/11 = 2 with remainder 1, so 3 pages,
		// while 22 items gives exactly 2.
		int totalPage = totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1;
		// With no matching items there is still one page, so the clamps below settle on page 1.
		if (totalPage == 0) {
			totalPage = 1;
		}
		if (currentPageNo < 1) {
			currentPageNo = 1;
		}
		// A page past the end shows the last page; for example, page 5 of 3 becomes page 3.
		if (currentPageNo > totalPage) {
			currentPageNo = totalPage;
		}
		
		List<CurrentStore> result = new ArrayList<CurrentStore>();
		List<RawInfo> rawInfos = rawService.pageRawInfos(keywordW, kindRawId, warehouseId, currentPageNo, pageSize);
		
		CurrentStore store;
		if(rawInfos != null && rawInfos.size() > 0){
			for(RawInfo rawInfo : rawInfos){
				store = new CurrentStore();
				String rawId = rawInfo.getId();
				// warehouse "0" stands for all warehouses: sum the stock of each one
				if(warehouseId.equals("0")){
					// The warehouse list is fetched again for every raw item on the page.
					List<Warehouse> list = warehouseService.listAllWarehouses();
					// Running totals; stock of 3 in one warehouse and 5 in another gives num 8.
					Double num = 0d;
					Double weightNum = 0d;
					Warehouse w = null;
					for(Warehouse warehouse : list){
						w = warehouse;
						CurrentStore warehouseStore = rawService.getCurrentStore(rawId, w.getId());
						num = num + warehouseStore.getNum();
						weightNum = weightNum + warehouseStore.getWeightNum();
					}
					store.setNum(num);
					store.setWeightNum(weightNum);
				}else{
					// Here the service's own CurrentStore is used, and the lines below overwrite
					// its identity and account fields from the RawInfo.
					store = rawService.getCurrentStore(rawId, warehouseId);
				}
				store.setRawId(rawInfo.getId());
				store.setRawName(rawInfo.getName());
				// For the all-warehouse total this stores "0" as the row's warehouse.
				store.setWarehouseId(warehouseId);
				store.setAccount(rawInfo.getAccount());
				store.setWeightAccount(rawInfo.getWeightAccount());
				store.setBuyAccount(rawInfo.getBuyAccount());
				store.setWeightBuyAccount(rawInfo.getWeightBuyAccount());
				store.setStoreAccount(rawInfo.getStoreAccount());
				store.setWeightStoreAccount(rawInfo.getWeightStoreAccount());
				result.add(store);
			}
		}
		
		// The page reports the clamped page number; records stay empty when no raw item matched.
		Page page = new Page();
		page.setPageCount(totalPage);
		page.setPageSize(pageSize);
		page.setRecordCount(totalCount);
		page.setRecords(result);
		page.setShowPage(currentPageNo);
		writeSuccess("获得库存一览列表数据成功!", gson.toJson(page), resp);
	}

	private void listStorageDetails(HttpServletRequest req,
			HttpServletResponse resp) {
		String warehouseId = gson.fromJson(
				req.getParameter("warehouseId"), String.class);
		String rawId = gson.fromJson(req.getParameter("rawId"),
				String.class);
		// Parsed into a primitive long, so a missing opDate fails on unboxing and is reported as
		// an error.
		long opDate = gson
				.fromJson(req.getParameter("opDate"), Long.class);
		List<?> list = rawPaperService.listRawPaperDetailsByRange(
				warehouseId, rawId, Long.valueOf(opDate));
		writeSuccess("获得库存一览列表数据成功!", gson.toJson(list), resp);
	}
}
