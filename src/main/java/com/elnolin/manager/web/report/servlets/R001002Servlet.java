/*
 * Answers two request types for one report. "list" validates a date and an hour and minute window,
 * fetches summary rows from IR001002Service, and uses the pay titles of the first row to fill the
 * pay items of each later row. "getDetail" loads one order's instances, order operates and
 * per-instance operates, sorts the instance operates by time, and adds totals from the order and
 * from its TotalPay and SpecialFee records, read through IBaseService. Both reply with JSON
 * through the inherited writeSuccess, and any thrown error ends in writeError.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.pay.bo.SpecialFee;
import com.elnolin.eatery.report.bo.R001002;
import com.elnolin.eatery.report.bo.R001002InstanceOperate;
import com.elnolin.eatery.report.bo.R001002OrderInstance;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.work.bo.Order;
import com.elnolin.eatery.work.bo.TotalPay;
import com.elnolin.manager.report.service.IR001002Service;
import com.elnolin.manager.web.report.vo.R001002Detail;
import com.elnolin.manager.web.report.vo.R001002Summary;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;
import com.elnolin.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R001002Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = 7065626526860601749L;
	
	private IR001002Service r001002Service;
	/**
	 * Generic entity store that fillSummary uses to load Order, TotalPay and SpecialFee records.
	 */
	private IBaseService baseService;
	
	@Override
	public void init(ServletConfig config){
		this.beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		this.r001002Service=(IR001002Service)this.beanFactory.getBean("r001002ServiceImpl");
		this.baseService = (IBaseService)this.beanFactory.getBean("baseServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response){
		try{
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if("list".equals(method)){
				this.listData(request, response);
			}else if("getDetail".equals(method)){
				this.getDetail(request, response);
			}
		}catch(Throwable e){
			// Business exceptions keep their own message; any other Throwable, including a
			// NumberFormatException from the hour or minute fields, gets one fixed message.
			if(e instanceof BizException || e instanceof BizValidateException){
				this.writeError(e.getMessage(), response);
			}else{
				this.writeError("服务器正在维护中,请稍后再试或联系供应商!",response);
			}
		}	
	}
	
	private void listData(HttpServletRequest request, HttpServletResponse response){

		String date = gson.fromJson(request.getParameter("date"), String.class);
		String start_h = gson.fromJson(request.getParameter("startH"), String.class);
		String start_m = gson.fromJson(request.getParameter("startM"), String.class);
		String end_h = gson.fromJson(request.getParameter("endH"), String.class);
		String end_m = gson.fromJson(request.getParameter("endM"), String.class);
		if(StringUtils.isBlank(date)){
			throw new BizException("请输入查询日期!");
		}
		if(StringUtils.isBlank(start_h)||StringUtils.isBlank(start_m)){
			throw new BizException("请输入查询开始时间哦!");
		}
		if(StringUtils.isBlank(end_h)||StringUtils.isBlank(end_m)){
			throw new BizException("请输入查询结束时间哦!!");
			
		}
		// endH "24" and endM "0" give "00:00", because 24 % 24 is 0.
		String startTime = String.format("%02d:%02d", new Integer(start_h)%24, (new Integer(start_m)%60));
		String endTime = String.format("%02d:%02d",  new Integer(end_h)%24,(new Integer(end_m)%60));
		List<R001002> list = this.r001002Service.getSummaryReport(Platform.getEntityId(), date, startTime, endTime);

		// Lists of one or two rows are returned as fetched, with no row counts or pay items set.
		if(list != null && !list.isEmpty() && list.size() > 2){
			// the first row carries the pay titles
			List<String> titles=Arrays.asList(list.get(0).getPayStr().split("\\||,"));
			
			int idx = 0;
			for(R001002 report:list){
				
				// The row count is the number of parts in the id string when it is split on '|' or
				// ','; "a|b,c" gives 3. It is set on every row, including the title row.
				report.setRowCount(report.getIdStr().split("\\||,").length);
				
				// idx only marks the first row, so it is raised once and every later row goes on
				// to be filled.
				if(idx == 0){
					idx++;
					continue;
				}
				
				fillReportItems(titles, report, report.getPayStr());
			}
		}
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}
	
	private void getDetail(HttpServletRequest request, HttpServletResponse response){
		
		String orderId = gson.fromJson(request.getParameter("orderId"), String.class);
		List<R001002OrderInstance> orderInstanceList = this.r001002Service.getOrderInstances(Platform.getEntityId(), orderId);
		 List orderOperates = r001002Service.getOrderOperates(Platform.getEntityId(), orderId);
		 List<R001002InstanceOperate> instOperates=null;
		 // instOperates stays null when the order has no instances, and the detail then carries
		 // null for it.
		 if(orderInstanceList!=null&&orderInstanceList.isEmpty()==false){
			 instOperates=new ArrayList<R001002InstanceOperate>();
			 for(R001002OrderInstance instance:orderInstanceList){
				 List<R001002InstanceOperate> ops = this.r001002Service.getInstanceOperates(Platform.getEntityId(), instance.getInstanceId());
				 // Each operate is stamped with the menu name and unit of the instance it was
				 // fetched for, so the merged list keeps that link.
				 for(R001002InstanceOperate op:ops){
					 op.setMenuName(instance.getMenuName());
					 op.setUnit(instance.getUnit());
					 instOperates.add(op);
				 }
			 }
			 if(instOperates.size()>0){
				 // blank operate dates sort first
				 Collections.sort(instOperates, new Comparator(){

					@Override
					public int compare(Object o1, Object o2) {
						return compareByOperateDate((R001002InstanceOperate)o1, (R001002InstanceOperate)o2);
					}
					public int compareByOperateDate(R001002InstanceOperate idx1, R001002InstanceOperate idx2){
						// Dates are parsed with the pattern yyyy-MM-dd HH:mm, and a blank date
						// becomes epoch 0. Collections.sort is stable, so operates with equal
						// times keep the order in which they were gathered.
						return  new Date(StringUtils.isBlank(idx1.getOperateDate())?0L:DateUtil.dateFormat_stringToLong(idx1.getOperateDate(), "yyyy-MM-dd HH:mm")).compareTo(new Date(StringUtils.isBlank(idx2.getOperateDate())?0L:DateUtil.dateFormat_stringToLong(idx2.getOperateDate(), "yyyy-MM-dd HH:mm")));
					}
					
				 });
			 }
		 }
		 
		R001002Detail detail=new R001002Detail();
		detail.setInstanceOperates(instOperates);
		detail.setOrderInstanceList(orderInstanceList);
		detail.setOrderOperates(orderOperates);
		fillSummary(orderId,detail,orderInstanceList);
		
		writeSuccess("获得详细数据成功!", gson.toJson(detail), response);
	}
	
	/**
	 * The received amount and service fee stay 0 unless the order's status equals Order.STATUS_END
	 * and the order has a TotalPay id. In that case the received amount comes from that TotalPay,
	 * and the service fee comes from the first SpecialFee of kind KIND_FEE linked to it.
	 */
	private void fillSummary(String orderId,R001002Detail detail,List<R001002OrderInstance> orderInstanceList){
		double recieveAmount=0;
		double serviceFee=0; 
		Order order = baseService.get(Order.class, orderId);
		if(null!=order.getStatus() && order.getStatus().equals(Order.STATUS_END)){
			//是否结帐orderStatus
			if(StringUtils.isNotBlank(order.getTotalpayId())){
				TotalPay totalPay = baseService.get(TotalPay.class, order.getTotalpayId());
				recieveAmount = totalPay.getRecieveAmount();
				//sepcial_fee
				QueryBuilder builder=new QueryBuilder();
				builder.eq("TOTALPAYID", order.getTotalpayId());
				builder.eq("KIND", SpecialFee.KIND_FEE);
				List<SpecialFee> feelist = baseService.query(SpecialFee.class, builder);
				if(feelist!=null&&feelist.size()>0){
					SpecialFee fee = feelist.get(0);
					serviceFee=fee.getFee();
				}
			}
			
			if(StringUtils.isNotBlank(order.getTotalpayId())){
				TotalPay totalPay = baseService.get(TotalPay.class, order.getTotalpayId());
				recieveAmount = totalPay.getRecieveAmount();
			}
			
		}
		
		// A summary is attached only when there are instances. It sums their fee and ratio fee, so
		// fees of 10 and 5.5 give a total fee of 15.5; with no instances the detail has no
		// summary.
		if(orderInstanceList!=null&&orderInstanceList.size()>0){
			Double feeTotal=0d;
			Double ratioFeeTotal=0d;
			for(R001002OrderInstance instance:orderInstanceList){
				feeTotal=feeTotal+instance.getFee();
				ratioFeeTotal=ratioFeeTotal+instance.getRatioFee();
			}
			R001002Summary summary=new R001002Summary();
			summary.setTotalFee(feeTotal);
			summary.setReceieveAmount(recieveAmount);
			summary.setTotalRatioFee(ratioFeeTotal);
			summary.setServiceFee(serviceFee);
			detail.setSummary(summary);
		}
		
	}
}
