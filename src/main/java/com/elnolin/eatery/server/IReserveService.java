package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.reserve.vo.ReserveVO;
import com.elnolin.eatery.view.bo.ReserveOrderView;
import com.elnolin.eatery.view.bo.SeatReserve;

import java.util.List;

/**
 * Same reserve-saving signatures as IReserveOrderService. Dates are Strings, and paging uses boxed
 * Integers, so they may be null.
 */
public interface IReserveService extends IKeepClass{
	/**
	 * 
	 * 根据电话号码查询没用过的预订单
	 * 
	 * @param tel
	 *            电话号码
	 * @return 订单的信息
	 */
	public List<Reserve> listHistoryByTel(String tel);

	/**
	 * 指定日期的预定列表
	 * 
	 * @param keyword
	 * @param dateType
	 * @param beginSearchTime
	 * @param endSearchTime
	 */
	public List<ReserveVO> getReserveVOs(String keyword, String dateType,
			String beginSearchTime, String endSearchTime, Integer pageNo, Integer pageSize);

	/**
	 * 根据id查询商品列表
	 * 
	 * @param reserveId
	 */
	public List<ReserveInstance> getReserveInstances(String reserveId);

	/**
	 * 保存预定
	 * 
	 * @param reserve
	 * @param selectedSeatIds
	 */
	public void saveReserve(Reserve reserve, String[] selectedSeatIds);

	/**
	 * 更新预定订单
	 * 
	 * @param reserve
	 * @param selectedSeatIds
	 */
	public void updateReserve(Reserve reserve, String[] selectedSeatIds);

	/**
	 * 更新预定单状态
	 * 
	 * @param reserveId
	 * @param status
	 * @param linkStatus
	 */
	public void updateReserveStatus(String reserveId, Short status,
			Short linkStatus);

	/**
	 * 签菜
	 * 
	 * @param reserveId
	 * @param taste
	 */
	public void updateReserveTaste(String reserveId, String taste);

	/**
	 * Replaces or adds a reserve's instances; takes the reserve id and an array.
	 */
	public void saveReserveInstances(String reserveId,
			ReserveInstance[] instances);

	/**
	 * 查询预点预定
	 * 
	 * @param areaId
	 * @param seatId
	 * @param keyword
	 * @param isNearby
	 */
	public List<ReserveOrderView> queryReserverOrders(String areaId,
			String seatId, String keyword, Boolean isNearby);

	/**
	 * 根据预定序列号获取预定详情
	 * 
	 * @param reserveId
	 */
	public Reserve getReserve(String reserveId);

	/**
	 * 根据reserveOrderId查找reserveOrder信息
	 * 
	 * @param reserveOrderId
	 * @return reserveOrder
	 */
	public ReserveOrder getReserveOrder(String reserveOrderId);

	/**
	 * 查询已用或者禁用座位
	 * 
	 * @param seatCode
	 */
	public List<SeatReserve> getEntitySeatReserve(String seatCode);

	/**
	 * type = 1表示新增确定时间冲突，type = 2表示在预定自动下单时，在加在选中商品时候判断preOrderInstance
	 * and 类型是否有禁点菜时间，根据gid，type查询特定的商品或者类型的时间段
	 * 返回值1，2,3，1表示新增的List<Seat>时间段有冲突，2表示在加星打钩商品时候有冲突
	 * 
	 * @param reserve
	 * @param selectedSeatIds
	 */
	public String checkReserve(Reserve reserve, String[] selectedSeatIds);

	/**
	 * Returns a String URL, not the data. Filters mirror queryReserverOrders plus shopId and
	 * paging, with pageNum and pageSize boxed.
	 */
	public String getExportFileUrl(String keyword, String dateType,
			String beginSearchTime, String endSearchTime, Integer pageNo, Integer pageSize);
}
