package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.print.vo.OrderbackendPrintVO;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;

/**
 * 后处理小票打印数据提供者接口
 *
 */
public interface IOrderBackendPrintDataProvider<T extends OrderbackendPrintVO> extends IBackendPrintDataProvider<T>{

	/**
	 * 设置目标区域对象
	 */
	void setTargetArea(Area area);

	/**
	 * 设置目标座位对象
	 */
	void setTargetSeat(Seat seat);
}
