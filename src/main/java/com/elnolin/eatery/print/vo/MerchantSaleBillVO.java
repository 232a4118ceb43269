/*
 * Data for printing a merchant's sales report: lists of sold, given and returned dishes, each
 * grouped by kind name for printing, plus totals over the sold dishes. Each grouped list is built
 * on its first read and then cached, so a list set after that read does not change it. Both totals
 * use only the sold dishes and are rounded half-up to two decimals.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.work.bo.MenuSale;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantSaleBillVO extends ShopPrintVO {

	private static final long serialVersionUID = -1052892591875677683L;

	private String date;
	private List<MenuSale> saleMenus;
	private List<MenuSale> gaveMenus;
	private List<MenuSale> backMenus;

	private List<KindMenuVO> sales;
	private List<KindMenuVO> gaves;
	private List<KindMenuVO> backs;

	public List<MenuSale> getBackMenus() {
		return backMenus;
	}

	/**
	 * Groups dishes by kind name and appends one KindMenuVO per kind to kindMenus. The kindNames
	 * list keeps kinds in order of first appearance, since HashMap order is unspecified. Example:
	 * kinds A, B, A give group A with the 1st and 3rd dishes, then group B with the 2nd. A null
	 * list adds nothing.
	 */
	private static void fillKindMenus(List<KindMenuVO> kindMenus,
			List<MenuSale> menus) {
		Map<String, List<MenuSale>> map = new HashMap<String, List<MenuSale>>();
		List<String> kindNames = new ArrayList<String>();
		if (menus != null) {
			for (MenuSale item : menus) {
				List<MenuSale> menusAry = map.get(item.getKindName());
				if (menusAry == null) {
					menusAry = new ArrayList<MenuSale>();
					map.put(item.getKindName(), menusAry);
					kindNames.add(item.getKindName());
				}
				menusAry.add(item);
			}
		}

		for (String k : kindNames) {
			KindMenuVO kind = new KindMenuVO();
			kind.setKindName(k);
			kind.setMenus(map.get(k));
			kindMenus.add(kind);
		}
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @return the gaveMenus
	 */
	public List<MenuSale> getGaveMenus() {
		return gaveMenus;
	}

	public List<KindMenuVO> getBacks() {
		// Built once from backMenus. A later setBackMenus does not rebuild this cache; getGaves
		// and getSales behave the same way.
		if (this.backs == null) {
			List<KindMenuVO> kinds = new ArrayList<KindMenuVO>();
			fillKindMenus(kinds, this.backMenus);
			this.backs = kinds;
		}
		return this.backs;
	}

	/**
	 * @return the gaves
	 */
	public List<KindMenuVO> getGaves() {
		if (this.gaves == null) {
			List<KindMenuVO> kinds = new ArrayList<KindMenuVO>();
			fillKindMenus(kinds, this.getGaveMenus());
			this.gaves = kinds;
		}
		return this.gaves;
	}

	/**
	 * @return the saleMenus
	 */
	public List<MenuSale> getSaleMenus() {
		return saleMenus;
	}

	/**
	 * @return the sales
	 */
	public List<KindMenuVO> getSales() {
		if (this.sales == null) {
			List<KindMenuVO> kinds = new ArrayList<KindMenuVO>();
			fillKindMenus(kinds, this.getSaleMenus());
			this.sales = kinds;
		}
		return this.sales;
	}

	public void setBackMenus(List<MenuSale> backMenus) {
		this.backMenus = backMenus;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param gaveMenus
	 *            the gaveMenus to set
	 */
	public void setGaveMenus(List<MenuSale> gaveMenus) {
		this.gaveMenus = gaveMenus;
	}

	/**
	 * @param saleMenus
	 *            the saleMenus to set
	 */
	public void setSaleMenus(List<MenuSale> saleMenus) {
		this.saleMenus = saleMenus;
	}


	public double getTotalFee(){
		double total=0;
		// saleMenus must be set before this call, since the loop reads it directly.
		for(MenuSale menu:this.saleMenus){
			total=NumberUtils.add(total, menu.getFee());
		}
		// The sum is rounded half-up to two decimals, so a sum of 10.125 returns 10.13.
		BigDecimal b=BigDecimal.valueOf(total);
		b=b.setScale(2, BigDecimal.ROUND_HALF_UP);
		return b.doubleValue();
	}

	public double getTotalRatioFee(){
		double total=0;
		for(MenuSale menu:this.saleMenus){
			total=NumberUtils.add(total, menu.getRatioFee());
		}
		BigDecimal b=BigDecimal.valueOf(total);
		b=b.setScale(2, BigDecimal.ROUND_HALF_UP);
		return b.doubleValue();
	}

	/**
	 * One kind name together with its dishes, in the order they came in.
	 */
	public static class KindMenuVO {
		private String kindName;
		private List<MenuSale> menus;

		/**
		 * @return the kindName
		 */
		public String getKindName() {
			return kindName;
		}

		/**
		 * @return the menus
		 */
		public List<MenuSale> getMenus() {
			return menus;
		}

		/**
		 * @param kindName
		 *            the kindName to set
		 */
		public void setKindName(String kindName) {
			this.kindName = kindName;
		}

		/**
		 * @param menus
		 *            the menus to set
		 */
		public void setMenus(List<MenuSale> menus) {
			this.menus = menus;
		}
	}


}
