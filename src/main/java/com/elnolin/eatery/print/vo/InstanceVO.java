package com.elnolin.eatery.print.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * One order line prepared for printing. It can also act as a group header whose child lines sit in
 * instances. All money getters round to 2 places and read null as 0.
 */
public class InstanceVO  extends AbstractVO implements Serializable {

	private static final long serialVersionUID = 663723667712721579L;
	/**
	 * 订单包含菜的种类.餐饮数据中的kindId.
	 */
	private String kindSortCode;

	/***
	 * 明细id
	 */
	private String id;
	/**
	 * 菜种类名称
	 * 饮品
	 *
	 */
	private String kindName;

	/**
	 * 菜名称("草菇青菜").餐饮数据中的name.
	 */
	private String menuName;

	/**
	 * 菜价格 [适用于非称重菜的单个菜价格；适用于称重菜的菜的市场参考价格].餐饮数据中的price.
	 */
	private Double price;

	/**
	 * 做法名称（常温、加热）餐饮数据中有做法信息的名称eatery_makes.name.
	 */
	private String makeName;

	/**
	 * 做法加价金额（做法加价时，有做法的菜才需要，没有做法的菜不需要）餐饮数据中有做法信息的加价金额eatery_makesprice.price.
	 */
	private Double makePrice;
	/**
	 * 计价方式"N" = "普通指定","R" = "比例点菜"[浮动价点菜],"Z" = "分账点菜"[双称重],"T" = "时价点菜",
	 */
	private int priceMode;

	/**
	 * 浮动比例.浮动比例点菜有值，餐饮数据中浮动比例配置信息的ratio.
	 */
	private Double ratio;
	/**
	 * 浮动比例.计算出将要上涨的金额
	 */
	private Double ratioFee;
	/**
	 * 规格名称("小","中","大").餐饮数据中菜品规格(单位)的name.
	 */
	private String specDetailName;

	/**
	 * 下单人
	 */
	private String orderer;


	/**
	 * 操作人
	 */
	private String operator;
	/**
	 * 折扣金额[指定金额].餐饮数据中的金额.
	 */
	private Double fee;

	/**
	 *备注("不要辣").餐饮数据中的备注.
	 */
	private String memo;

	private Unit account;

	private Unit buyAccount;

	/**
	 * Starts as an empty array, so a new object can be iterated without a null check. Only
	 * setInstances(null) makes it null.
	 */
	private InstanceVO[] instances = new InstanceVO[0];

	private Short isRatio;

	private Short isTwoAccount;

	/**
	 * 是否等叫
	 */
	private Short isWait;

	private String parentId;

	private String taste;

	/**
	 * A quantity together with its unit label. getNumber rounds to 2 places and reads null as 0.
	 */
	public static class Unit implements Serializable {
		private static final long serialVersionUID = 8204008083977513113L;
		private String account;
		private Double number;

		public void setNumber(Double number) {
			this.number = number;
		}

		/**
		 * @return the account
		 */
		public String getAccount() {
			return account;
		}

		/**
		 * @return the number
		 */
		public Double getNumber() {
			if (number != null) {
				// HALF_UP at scale 2, so 12.346 becomes 12.35. A null number yields 0 rather than
				// null.
				return BigDecimal.valueOf(number.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
			return 0d;
		}

		/**
		 * @param account
		 *            the account to set
		 */
		public void setAccount(String account) {
			this.account = account;
		}
	}

	/**
	 * @return the account
	 */
	public Unit getAccount() {
		return account;
	}

	/**
	 * @return the buyAccount
	 */
	public Unit getBuyAccount() {
		return buyAccount;
	}


	/**
	 * @return the fee
	 */
	public Double getFee() {
		// Rounded to 2 places and never null. Callers such as getTotal can add it without
		// checking.
		if (fee != null) {
			return BigDecimal.valueOf(fee.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return 0d;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the instances
	 */
	public InstanceVO[] getInstances() {
		return instances;
	}

	/**
	 * @return the isRatio
	 */
	public Short getIsRatio() {
		return isRatio;
	}

	/**
	 * @return the isTwoAccount
	 */
	public Short getIsTwoAccount() {
		return isTwoAccount;
	}

	/**
	 * 是否等叫
	 * @return
	 */
	public Short getIsWait(){
		// A null flag reads as 0, so callers always get a value.
		if(this.isWait == null){
			return 0;
		}
		return isWait;
	}

	/**
	 * @return the kindName
	 */
	public String getKindName() {
		return kindName;
	}

	public String getKindSortCode() {
		return kindSortCode;
	}

	/**
	 * @return the makeName
	 */

	public String getMakeName() {
		return makeName;
	}

	/**
	 * @return the makePrice
	 */
	public Double getMakePrice() {
		if (makePrice != null) {
			return BigDecimal.valueOf(makePrice.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return 0d;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @return the menuName
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * @return the operator
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * @return the orderer
	 */

	public String getOrderer() {
		return orderer;
	}

	/**
	 * @return the parentId
	 */
	public String getParentId() {
		return parentId;
	}

	/**
	 * @return the price
	 */
	public Double getPrice() {
		if (price != null) {
			return BigDecimal.valueOf(price.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return 0d;
	}

	/**
	 * 计价方式
	 * @return
	 */
	public int getPriceMode() {
		return priceMode;
	}

	/**
	 * @return the ratioFee
	 */
	public Double getRatioFee() {
		if (ratioFee != null) {
			return BigDecimal.valueOf(ratioFee.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		}
		return 0d;
	}

	/**
	 * @return the ratio
	 */
	public Double getRatio() {
		// Unlike the price getters, this is neither rounded nor defaulted and may be null.
		return ratio;
	}

	/**
	 * @return the specDetailName
	 */
	public String getSpecDetailName() {
		return specDetailName;
	}

	/**
	 * @return the taste
	 */
	public String getTaste() {
		return taste;
	}

	/**
	 * @param account
	 *            the account to set
	 */
	public void setAccount(Unit account) {
		this.account = account;
	}

	/**
	 * @param buyAccount
	 *            the buyAccount to set
	 */
	public void setBuyAccount(Unit buyAccount) {
		this.buyAccount = buyAccount;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param instances
	 *            the instances to set
	 */
	public void setInstances(InstanceVO[] instances) {
		this.instances = instances;
	}

	/**
	 * @param isRatio
	 *            the isRatio to set
	 */
	public void setIsRatio(Short isRatio) {
		this.isRatio = isRatio;
	}

	/**
	 * @param isTwoAccount
	 *            the isTwoAccount to set
	 */
	public void setIsTwoAccount(Short isTwoAccount) {
		this.isTwoAccount = isTwoAccount;
	}

	/**
	 * 是否等叫
	 * @param isWait
	 */
	public void setIsWait(Short isWait){
		this.isWait=isWait;
	}

	/**
	 * @param kindName
	 *            the kindName to set
	 */
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	/**
	 * @param kindSortCode
	 *            the kindSortCode to set
	 */
	public void setKindSortCode(String kindSortCode) {
		this.kindSortCode = kindSortCode;
	}

	/**
	 * @param makeName
	 *            the makeName to set
	 */
	public void setMakeName(String makeName) {
		this.makeName = makeName;
	}

	/**
	 * @param memo
	 *            the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @param menuName
	 *            the menuName to set
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	/**
	 * @param operator
	 *            the operator to set
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * @param orderer
	 *            the orderer to set
	 */
	public void setOrderer(String orderer) {
		this.orderer = orderer;
	}

	/**
	 * @param parentId
	 *            the parentId to set
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * 计价方式
	 * "N" = "普通指定",
	 * "R" = "比例点菜" = "浮动价点菜",
	 * "Z" = "分账点菜" = "双称重",
	 * "T" = "时价点菜" = "时价"
	 * @param priceMode
	 */
	public void setPriceMode(int priceMode) {
		this.priceMode = priceMode;
	}


	/**
	 * @param fee
	 *            the fee to set
	 */

	public void setFee(Double fee) {
		this.fee = fee;
	}

	/**
	 * @param makePrice
	 *            the makePrice to set
	 */
	public void setMakePrice(Double makePrice) {
		this.makePrice = makePrice;
	}

	/**
	 * @param price
	 *            the price to set
	 */
	public void setPrice(Double price) {
		this.price = price;
	}

	/**
	 * @param ratio
	 *            the ratio to set
	 */
	public void setRatio(Double ratio) {
		this.ratio = ratio;
	}

	public void setRatioFee(Double ratioFee) {
		this.ratioFee = ratioFee;
	}

	/**
	 * @param specDetailName
	 *            the specDetailName to set
	 */
	public void setSpecDetailName(String specDetailName) {
		this.specDetailName = specDetailName;
	}

	/**
	 * @param taste
	 *            the taste to set
	 */
	public void setTaste(String taste) {
		this.taste = taste;
	}

	/**
	 * Builds the printed quantity text, for example 1.5 with unit "斤" gives "1.5斤". The number is
	 * already rounded to 2 places. The formatter uses the default locale, so large values may show
	 * grouping separators. account must be set or this throws.
	 */
	/** The unit's label, nothing for a line without one. */
	private static String unitName(Unit unit) {
		return unit.getAccount() == null ? "" : unit.getAccount();
	}

	public String getNumAndUnit(){
		NumberFormat nf = NumberFormat.getNumberInstance();//实例
		nf.setMinimumFractionDigits(0);//小数至少保留0位

		Double num=this.getAccount().getNumber();
		// Only a value of exactly 1 prints both quantities, as in "1.5斤/2份". In that case
		// buyAccount must be set. Null or any other value falls through to the single form.
		if(this.getIsTwoAccount()!=null&&this.getIsTwoAccount().intValue()==1){
			Double buyNum=this.getBuyAccount().getNumber();
			return String.format("%s%s/%s%s", nf.format(num),unitName(this.getAccount()),nf.format(buyNum),unitName(this.getBuyAccount()));
		}else{
			return String.format("%s%s", nf.format(num),unitName(this.getAccount()));
		}

	}
}
