/*
 * Serves only the "list" request for a date-range summary report. It checks both dates, fetches
 * rows from IR001003Service with the kind argument fixed at 1, fills pay items on every row after
 * the first using the first row's pay titles, and returns the list as JSON. Errors are reported
 * through writeError.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.report.bo.R001003;
import com.elnolin.manager.report.service.IR001003Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R001003Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = -4195078144851739515L;
	
	private IR001003Service r001003Service;
	
	@Override
	public void init(ServletConfig config){
		this.beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		this.r001003Service = (IR001003Service) this.beanFactory.getBean("r001003ServiceImpl");
	}
	
	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response){
		try{
			
			// Any method other than "list" leaves the reply unwritten here.
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if("list".equals(method)){
				this.listData(request, response);
			}
		}catch(Throwable e){
			// Business exceptions show their own message; all other errors get a fixed one.
			if(e instanceof BizException || e instanceof BizValidateException){
				this.writeError(e.getMessage(), response);
			}else{
				this.writeError("服务器正在维护中,请稍后再试或联系供应商!",response);
			}
		}
		
	}
	
	private void listData(HttpServletRequest request, HttpServletResponse response){
		
		String sdate = gson.fromJson(request.getParameter("startDate"), String.class);
		String edate = gson.fromJson(request.getParameter("endDate"), String.class);
		
		if(StringUtils.isBlank(sdate)){
			throw new BizException("请输入开始查询日期哦!");
		}
		if(StringUtils.isBlank(edate)){
			throw new BizException("请输入结束查询日期哦!");
		}
		
		// The kind argument is always 1, so this servlet cannot query other kinds.
		List<R001003> list = this.r001003Service.getSummaryReport(Platform.getEntityId(), sdate, edate, 1);
		if(list != null && !list.isEmpty()){
			// the first row carries the pay titles
			List<String> titles=Arrays.asList(list.get(0).getPayStr().split("\\||,"));
			// Row 0 only supplies titles and is returned as is; with a single row, nothing is
			// filled.
			for(int i=1;i<list.size();i++){
				R001003 report=list.get(i);
				fillReportItems(titles, report, report.getPayStr());
			}
		}
		
		writeSuccess("获得列表数据成功!", gson.toJson(list), response);
	}

}
