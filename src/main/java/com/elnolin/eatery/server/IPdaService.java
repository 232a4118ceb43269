/*
 * Declares the calls a handheld ordering device makes. It can log in with a pcId and read menus,
 * suites, customers, tastes, palms, exit memos and balance views. It can also change orders and
 * seats: placing dishes, creating, moving, merging and cancelling, urging, giving, and editing
 * counts, memos and prices. Every change returns a BaseResult. Some calls name the order by
 * orderCode and others by orderId, and many also carry a device number string.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.palm.bo.Palm;
import com.elnolin.eatery.vo.BaseResult;
import com.elnolin.eatery.vo.DcjInstanceVO;
import com.elnolin.eatery.vo.LoginResult;
import com.elnolin.eatery.vo.MenuBalanceView;
import com.elnolin.eatery.vo.PdaCustomerVO;
import com.elnolin.eatery.vo.PdaExitMenuMemoVO;
import com.elnolin.eatery.vo.PdaKindMenuVO;
import com.elnolin.eatery.vo.PdaMenuVO;
import com.elnolin.eatery.vo.PdaSuitMenuDetailVO;
import com.elnolin.eatery.vo.PdaSuitMenuVO;

import java.util.List;

public interface IPdaService extends IKeepClass {

	/**
	 * Takes a name, password and pcId, and returns a LoginResult rather than a BaseResult.
	 */
	public LoginResult login(String name, String pw, String pcId);


	public String getShopName();
	/**
	 * 获得手集cd比赠组
	 */
	public List<PdaMenuVO> getPdaMenuVOs();

	/**
	 * 获得手集套菜组
	 */
	public List<PdaSuitMenuVO> getPdaSuitMenuVOs();

	/**
	 * get ipad suit menu detail
	 * @return List<PdaSuitMenuDetailVO>
	 */
	public List<PdaSuitMenuDetailVO> getPdaSuitMenuDetailVO();

	/**
	 * 获得pda客户设置
	 */
	public List<PdaCustomerVO> getPdaCustomerVOs();

	/**
	 * 获得pda口味设置设置
	 */
	public List<PdaKindMenuVO> getPdaKindMenuVOs();

	/**
	 * 获得pda落单机信息
	 */
	public List<Palm> getPalms();

	/**
	 * 获得口味项信息
	 */
	public List<PdaExitMenuMemoVO> getExitMenuMemoVOs();


	public BaseResult dc(String orderId, List<DcjInstanceVO> instanceVOs,
						 String memo, String pdaId, String kindTaste);


	/**
	 * Takes the same arguments as dc, plus a trailing seatCode.
	 */
	public BaseResult bldc(String orderId, List<DcjInstanceVO> instanceVOs,
						   String memo, String pdaId, String kindTaste, String seatCode);


	/**
	 * diningCounts arrives as a String, while editOrderPeopleCount takes the count as an Integer.
	 */
	public BaseResult creatOrder(String seatCode,
								 String diningCounts, String memo);


	/**
	 * changeSeat and mergeSeat share one signature: seatCode, the order's orderCode and a number
	 * string.
	 */
	public BaseResult changeSeat(String seatCode,
								 String orderCode, String number);


	public BaseResult mergeSeat(String seatCode,
								String orderCode, String number);


	/**
	 * Names the order only by orderCode and takes no seatCode.
	 */
	public BaseResult cancelSeat(String orderCode, String number);


	public BaseResult editOrderPeopleCount(String orderCode, Integer peopleCount,
										   String number);


	public BaseResult editOrderMemo(String orderCode, String orderMemo,
									String number);


	public BaseResult printOrder(String orderCode, String printerId,
								 String number);


	/**
	 * Unlike the order calls above it, this takes orderId rather than orderCode. Quantity and
	 * weight are Doubles, and it adds a shopId.
	 */
	public BaseResult cancelInstance(String orderId, String id,
									 Double number, Double weight, String reason, String shopId);


	public BaseResult urgeOrder(String orderCode, String number);

	/**
	 * instanceIds comes as one String, not an array. pdaNumber is first here but second in
	 * urgeInstancesByKindMenu.
	 */
	public BaseResult urgeInstances(String pdaNumber,String orderId,String instanceIds,String plateNumber);
	/**
	 * 查询系统中的订单状态
	 * @param orderCode 8位订单号
	 * @return PdaStatusVO
	 */
	public BaseResult queryOrderStatus(String orderCode);

	/**
	 * 空置座位
	 */
	public BaseResult queryEmptySeat();

	/**
	 * 保留座位
	 */
	public BaseResult queryReserveSeat();


	public BaseResult querySeatByAreaCode(String areaCode);


	public BaseResult urgeInstancesByKindMenu(String orderId, String pdaNumber,
											  String kindId);

	/**
	 * number is passed as a String, and orderId rather than orderCode names the order.
	 */
	public BaseResult addGiveInstance(String instanceId, String pdaNumber,
									  String number, String orderId, String reason);


	public BaseResult editInstanceNum(String instanceId, String pdaNumber,
									  String number, String orderId);

	/**
	 * Takes the same parameters, in the same order, as editInstanceNum.
	 */
	public BaseResult editInstancePrice(String instanceId, String pdaNumber,
										String number, String orderId);


	/**
	 * Returns an array rather than a List, like IMenuBalanceService.query.
	 */
	public MenuBalanceView[] getBalanceMenu();


	/**
	 * Every value here, including menuCount and price, is passed as a String.
	 */
	public BaseResult addSelfInstance(String orderId, String menuCount, String memo, String unit, String uniqueKey, String userId,
									  String shopId, String orderCode, String menuId, String pdaNumber, String price);


	public BaseResult createReserveOrder(String orderId, String shopId, String reserveId);
	/**
	 * 查询订单中的商品
	 * @param orderCode 8位订单号
	 */
	public List<String> queryOrderInstances(String orderCode);

	/**
	 * 座位预订状态
	 * @param seatCode
	 */
	public BaseResult queryReserveBySeatCode(String seatCode);
}
