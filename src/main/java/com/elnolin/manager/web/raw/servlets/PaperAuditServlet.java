/*
 * Backs review of raw-material papers: a filtered, paged paper list, a paper's detail lines, its
 * audit history, and the audit action itself. init pulls five services from the Spring web
 * context; handleRequest stores the operating user from "opUserId" in Platform, dispatches on
 * "method" and turns any Throwable into an error reply. auditRawPaper is the only handler that
 * writes: it sets the paper's status, adjusts raw prices and warehouse-raw records from the detail
 * lines when approving, then saves the paper and an audit record in that order.
 */
package com.elnolin.manager.web.raw.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.bo.Page;
import com.elnolin.eatery.utils.Assert;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.manager.raw.service.IPaperAuditService;
import com.elnolin.manager.raw.service.IRawPaperService;
import com.elnolin.manager.raw.service.IRawService;
import com.elnolin.manager.raw.service.ISupplyService;
import com.elnolin.manager.raw.service.IWarehouseService;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.raw.bo.PaperAudit;
import com.elnolin.raw.bo.RawInfo;
import com.elnolin.raw.bo.RawPaper;
import com.elnolin.raw.bo.RawPaperDetail;
import com.elnolin.raw.bo.RawWarehouse;
import com.elnolin.raw.bo.Supply;
import com.elnolin.raw.bo.Warehouse;

import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 原料单据审核相关 接收请求
 * 
 */
@SuppressWarnings("rawtypes")
public class PaperAuditServlet extends AbstractRerpServlet {
	
	private static final long serialVersionUID = 1287245998530556699L;
	private IPaperAuditService paperAuditService;
	private IRawPaperService rawPaperService;
	private IWarehouseService warehouseService;
	private ISupplyService supplyService;
	private IRawService rawService;
	
	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		paperAuditService = (IPaperAuditService) beanFactory.getBean("paperAuditServiceImpl");
		rawPaperService = (IRawPaperService) beanFactory.getBean("rawPaperServiceImpl");
		warehouseService = (IWarehouseService) beanFactory.getBean("warehouseServiceImpl");
		supplyService = (ISupplyService) beanFactory.getBean("supplyServiceImpl");
		rawService = (IRawService) beanFactory.getBean("rawServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) {
		try {
			Platform.setCurrentUser(gson.fromJson(request.getParameter("opUserId"), String.class));
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("getRawPaperList".equals(method)) {
				getRawPaperList(request, response);
			} else if ("getRawPaperDetailList".equals(method)) {
				getRawPaperDetailList(request, response);
			} else if ("getAuditRecordList".equals(method)) {
				getAuditRecordList(request, response);
			} else if ("auditRawPaper".equals(method)) {
				auditRawPaper(request, response);
			}
		} catch (Throwable e) {
			writeError(e.getMessage(), response);
		}
	}
	

	private void getRawPaperList(HttpServletRequest request,
			HttpServletResponse response) {
		Integer currentPageNo = gson.fromJson(request.getParameter("currentPageNo"), Integer.class);
		String keyword = gson.fromJson(request.getParameter("keyword"),String.class);
		// status and kind are unboxed into primitives, so leaving either out throws, and
		// handleRequest reports that as an error.
		int status = gson.fromJson(request.getParameter("status"),Integer.class);
		short kind = gson.fromJson(request.getParameter("kind"),Short.class);
		String opDateBegin = gson.fromJson(request.getParameter("opDate"),String.class);
		String opDateEnd = gson.fromJson(request.getParameter("endDate"),String.class);
		Page page = new Page();
		page.setShowPage(currentPageNo);
		// Page size is fixed at 11 records; only the page number comes from the request.
		page.setPageSize(11);
		
		RawPaper rawPaper = new RawPaper();
		if (org.apache.commons.lang.StringUtils.isNotBlank(keyword)) {
			rawPaper.setKeyword(keyword);
		}
		// RAWPAPER_ALL acts as the "any" value: when the request sends it, the filter field stays
		// unset so the service does not narrow on it.
		if (status != RawPaper.RAWPAPER_ALL.shortValue()) {
			rawPaper.setStatus((short)status);
		}
		if (kind != RawPaper.RAWPAPER_ALL.shortValue()) {
			rawPaper.setKind(kind);
		}
		// The date range applies only when both ends are given; the begin date gets 00:00:00
		// appended and the end date 24:00:00.
		if (StringUtils.isNotBlank(opDateBegin) && StringUtils.isNotBlank(opDateEnd))
		{
			String beginDateTime = opDateBegin + " " + "00:00:00";
			String endDateTime = opDateEnd + " " + "24:00:00";
			rawPaper.setOpDateBegin(DateUtil.dateFormat_stringToLong(beginDateTime, "yyyy-MM-dd HH:mm:ss"));
			rawPaper.setOpDateEnd(DateUtil.dateFormat_stringToLong(endDateTime, "yyyy-MM-dd HH:mm:ss"));	
		}
		
		// Fields still equal to RAWPAPER_ALL are cleared to null before the query.
		if(RawPaper.RAWPAPER_ALL.equals(rawPaper.getStatus())) {
			rawPaper.setStatus(null);
		}
		if(RawPaper.RAWPAPER_ALL.equals(rawPaper.getKind())) {
			rawPaper.setKind(null);
		}
		if(RawPaper.RAWPAPER_ALL.equals(rawPaper.getWarehouseId())) {
			rawPaper.setWarehouseId(null);
		}
		if(RawPaper.RAWPAPER_ALL.equals(rawPaper.getSupplyId())) {
			rawPaper.setSupplyId(null);
		}
		page = this.rawPaperService.pageRawPapersByFilter(rawPaper, page);
		
		// Each record on the page gets readable names by looking up its supply, destination and
		// source warehouse one by one; ids that find nothing leave the name unset.
		if(page!=null) {
			 List<RawPaper> papers = (List<RawPaper>) page.getRecords();
			 if(papers!=null && !papers.isEmpty()){
				 for(RawPaper r:papers) {
					 if(r.getSupplyId()!=null) {
						 Supply supply = this.supplyService.findSupply(r.getSupplyId());
						 if(supply!=null) {
							 r.setSupplyName(supply.getName());
						 }
					 }
					 if(r.getWarehouseId()!=null) {
						 Warehouse warehouse = this.warehouseService.findWarehouse(r.getWarehouseId());
						 if(warehouse!=null) {
							 r.setToRWName(warehouse.getName());
						 }
					 }
					 if(r.getFromWarehouseId()!=null) {
						 Warehouse fromWarehouse = this.warehouseService.findWarehouse(r.getFromWarehouseId());
						 if(fromWarehouse!=null) {
							 r.setFromRWName(fromWarehouse.getName());
						 }
					 }
				 }
			 }
		}
		// The whole Page is serialized, paging data included, even when the service returned null.
		writeSuccess("获得原料列表数据成功!", gson.toJson(page), response);
	}
	
	/**
	 * 获得原料明细列表
	 * @param request
	 * @param response
	 */
	private void getRawPaperDetailList(HttpServletRequest request,
			HttpServletResponse response) {
		String id = gson.fromJson(request.getParameter("id"),String.class);
		List<RawPaperDetail> details = this.rawPaperService.listRawPaperDetails(id);
		writeSuccess("获得原料详细列表数据成功!", gson.toJson(details), response);
	}
	
	/**
	 * 获得原料审核记录列表
	 * @param request
	 * @param response
	 */
	private void getAuditRecordList(HttpServletRequest request,
			HttpServletResponse response) {
		String rawPaperId = gson.fromJson(request.getParameter("rawPaperId"),String.class);
		PaperAudit paperAudit = new PaperAudit();
		paperAudit.setPaperId(rawPaperId);
		// Queries by example: only the paper id is set on the filter object.
		List<PaperAudit> audits = this.paperAuditService.queryPaperAudits(paperAudit);
		writeSuccess("获得原料审核记录列表数据成功!", gson.toJson(audits), response);
	}

	/**
	 * 审核原料单据
	 * @param request
	 * @param response
	 */
	public void auditRawPaper(HttpServletRequest request,
			HttpServletResponse response) {
		//单据审核信息
		PaperAudit paperAudit = gson.fromJson(request.getParameter("paperAudit"), PaperAudit.class);
		// A missing paperAudit parameter decodes to null and is checked here before use.
		Assert.isNotNull(paperAudit, "审核数据对象不能为空!");
		//审核时间
		paperAudit.setAuditDate(System.currentTimeMillis());
		
		//单据id
		String paperId = paperAudit.getPaperId();
		//单据信息
		RawPaper rawPaper = this.rawPaperService.findRawPaper(paperId);
		// A result of 1 approves; any other value rejects.
		if(paperAudit.getResult().shortValue() == 1){
			//审核通过
			//更新原料单据  状态
			rawPaper.setStatus((short) 9);
			
			// Only inbound papers move prices: each detail line whose price differs from the raw's
			// current price replaces it, so the last line processed for a raw wins.
			if(RawPaper.RAWPAPER_IN.equals(rawPaper.getKind())) {
				//更新原料的实时单价
				List<RawPaperDetail> details = this.rawPaperService.listRawPaperDetails(rawPaper.getId());
				for(RawPaperDetail d:details){
					RawInfo rawInfo = this.rawService.findRawInfo(d.getRawId());
					if(rawInfo != null && d.getPrice()!=null) {
						if(!d.getPrice().equals(rawInfo.getCurrPrice())) {
							rawInfo.setCurrPrice(d.getPrice());
							this.rawService.updateRawInfo(rawInfo);
						}
					}
				}
			}
			
			//更新仓库原料关系
			if (!RawPaper.RAWPAPER_BUY.equals(rawPaper.getKind())) {
				List<RawPaperDetail> details = this.rawPaperService.listRawPaperDetails(rawPaper.getId());
				for(RawPaperDetail d:details){
					List<RawWarehouse> rws = this.rawService.listRawWarehouses(d.getRawId(), d.getToWarehouseId());
					// With no record yet, one is created with ideal quantity 0; the last-store
					// date and amounts are filled in only for store papers.
					if(rws==null || rws.size()<=0) {
						//如果该仓库中不存在该原料，则为仓库原料表添加相应的数据
						RawWarehouse rw = new RawWarehouse();
						rw.setRawId(d.getRawId());
						rw.setWarehouseId(d.getToWarehouseId());
						if(RawPaper.RAWPAPER_STORE.equals(rawPaper.getKind())){
							rw.setLastStoreDate(d.getGetDate());
							rw.setLastStoreNum(d.getInputQuantity());
							rw.setLastStoreWeightNum(d.getInputWeightQuantity());
						}
						//理想库存量
						rw.setIdealQuantity(0d);
						this.rawService.saveRawWarehouse(rw);
					}else{
						if(RawPaper.RAWPAPER_STORE.equals(rawPaper.getKind())){
							//如果该仓库中存在该原料，则更新相应的字段
							RawWarehouse rw = rws.get(0);
							rw.setLastStoreDate(d.getGetDate());
							rw.setLastStoreNum(d.getInputQuantity());
							rw.setLastStoreWeightNum(d.getInputWeightQuantity());
							this.rawService.updateRawWarehouse(rw);
						}
					}
				}
			}
		}else{
			//审核拒绝
			rawPaper.setStatus((short) 2);
		}
		
		//保存单据状态
		this.rawPaperService.updateRawPaper(rawPaper);
		//添加一条单据审核记录
		this.paperAuditService.savePaperAudit(paperAudit);
		writeSuccess("原料单据审核成功!", null, response);
	}
	
}
