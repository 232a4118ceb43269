/*
 * Answers the getDetail request of one report. It parses dates, operator, shop and keyword from
 * JSON with gson, requires both dates, and fetches typed detail rows from the service bean
 * resolved in init. Before the rows are serialized, fillPayModeTotals adds each row's fee into the
 * pay-mode map of the final row. Business exceptions return their own message, and anything else
 * returns a fixed generic one.
 */
package com.elnolin.manager.web.report.servlets;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.exception.BizValidateException;
import com.elnolin.eatery.report.bo.R100006Detail;
import com.elnolin.manager.report.service.IR100006Service;
import com.elnolin.manager.web.rerp.servlets.AbstractRerpServlet;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class R100006Servlet extends AbstractRerpServlet {

	private static final long serialVersionUID = -4195078144851739515L;

	private IR100006Service reportService;

	@Override
	public void init(ServletConfig config) {
		beanFactory = WebApplicationContextUtils.getWebApplicationContext(config.getServletContext());
		reportService = (IR100006Service) beanFactory.getBean("r100006ServiceImpl");
	}

	@Override
	protected void handleRequest(HttpServletRequest request, HttpServletResponse response) {
		try {
			String method = gson.fromJson(request.getParameter("method"), String.class);
			if ("getDetail".equals(method)) {
				queryDetail(request, response);
			}
		}
		catch (Throwable e) {
			if (e instanceof BizException || e instanceof BizValidateException) {
				writeError(e.getMessage(), response);
				return;
			}
			writeError("服务器正在维护中,请稍后再试或联系供应商!", response);
		}
	}

	private void queryDetail(HttpServletRequest request, HttpServletResponse response) {
		String startDate = gson.fromJson(request.getParameter("startDate"), String.class);
		String endDate = gson.fromJson(request.getParameter("endDate"), String.class);
		// opUserId, shopEntityId and keyword are optional filters. They are passed to the service
		// even when null.
		String opUserId = gson.fromJson(request.getParameter("opUserId"), String.class);
		String shopEntityId = gson.fromJson(request.getParameter("shopEntityId"), String.class);
		String keyword = gson.fromJson(request.getParameter("keyword"), String.class);

		if (StringUtils.isBlank(startDate)) {
			throw new BizException("请输入开始查询日期哦!");
		}

		if (StringUtils.isBlank(endDate)) {
			throw new BizException("请输入结束查询日期哦!");
		}

		List<R100006Detail> list = this.reportService.getDetailReport(Platform.getEntityId(), startDate, endDate, opUserId, shopEntityId, keyword);
		// This must run before toJson, or the totals would not appear in the response. It also
		// changes the rows themselves, because null pay modes are rewritten to CASH.
		fillPayModeTotals(list);
		writeSuccess("获得详细列表数据成功!", gson.toJson(list), response);
	}
	
	/**
	 * The fees of all rows except the last are summed into the map returned by the last row's
	 * getItems, keyed by String.valueOf of the pay mode. For example, rows with fees 10.0 and 5.0
	 * and a null pay mode, plus a row with fee 3.0 and pay mode 2, followed by the totals row,
	 * give 15.0 under CASH's string key and 3.0 under "2".
	 */
	private void fillPayModeTotals(List<R100006Detail> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // the last row collects the fee totals per pay mode of all rows before it
        Map<String, Double> amountMap = list.get(list.size() - 1).getItems();
        // The loop stops one short of the end so the totals row is not added into itself. A list
        // with a single row leaves the map unchanged.
        for (int i = 0; i < list.size() - 1; i++) {
            R100006Detail data = list.get(i);
            // Rows without a pay mode are set to CASH on the row itself, so they show as CASH in
            // the JSON and are counted under that key.
            if (data.getPayMode() == null) {
                data.setPayMode(R100006Detail.CASH);
            }
            String key = String.valueOf(data.getPayMode());
            // The first fee for a key is stored as it is, and later fees are added to it. A key
            // already in the map before the loop is added to in the same way.
            if (!amountMap.containsKey(key)) {
                amountMap.put(key, data.getFee());
            } else {
                amountMap.put(key, amountMap.get(key) + data.getFee());
            }
        }
    }

}
