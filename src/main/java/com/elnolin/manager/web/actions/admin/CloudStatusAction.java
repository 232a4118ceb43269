/*
 * Reports storage usage and the shop's expiry date for display. execute sums every entry from the
 * cloud service into one total, then formats four named entries separately, each as whole K. The
 * expiry date comes from the first shop returned with ISVALID true.
 */
package com.elnolin.manager.web.actions.admin;

import com.opensymphony.xwork2.ActionSupport;
import com.elnolin.bo.Base;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.server.IBaseService;
import com.elnolin.eatery.utils.DateUtils;
import com.elnolin.manager.local.service.ICloudService;
import com.elnolin.query.QueryBuilder;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * What the shop stores (its data by kind and its files, in K) and until when its shop runs.
 */
public class CloudStatusAction extends ActionSupport {
	private static final long serialVersionUID = -6780878226172275167L;
	@Autowired
	private ICloudService cloudService;
	@Autowired
	private IBaseService baseService;
	private String capacityStatus;
	private String validUntil;
	private String setData;
	private String memberData;
	private String rawData;
	private String operatingData;
	
	@Override
	public String execute() {
		Map<String, Long> sizes = cloudService.getStorageSizes();
		long total = 0;
		for (Long size : sizes.values()) {
			total += size;
		}
		// Integer division truncates, so 5000 gives 4K. The total covers every map entry, not just
		// the four named below.
		capacityStatus = total / 1024 + "K";
		QueryBuilder query = new QueryBuilder();
		query.eq("ISVALID", Base.TRUE);
		List<Shop> shops = baseService.query(Shop.class, query);
		// Only the first matching shop counts; with no shop or no expiry, validUntil stays null.
		if (!shops.isEmpty() && shops.get(0).getExpire() != null) {
			validUntil = DateUtils.format(shops.get(0).getExpire(), "yyyy-MM-dd");
		}
		// Each key is read and unboxed directly, so the map must hold set, member, raw and
		// operating.
		setData = sizes.get("set") / 1024 + "K";
		memberData = sizes.get("member") / 1024 + "K";
		rawData = sizes.get("raw") / 1024 + "K";
		operatingData = sizes.get("operating") / 1024 + "K";
		return SUCCESS;
	}

	public String getCapacityStatus() {
		return capacityStatus;
	}

	public String getValidUntil() {
		return validUntil;
	}

	public String getSetData() {
		return setData;
	}

	public String getMemberData() {
		return memberData;
	}

	public String getRawData() {
		return rawData;
	}

	public String getOperatingData() {
		return operatingData;
	}
}
