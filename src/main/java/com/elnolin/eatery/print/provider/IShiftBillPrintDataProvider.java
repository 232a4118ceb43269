/*
 * Provides ShiftBillVO print data for a shop from many inputs: regular and back statistics arrays,
 * a bill total, bill and shift detail arrays, an area, a kind of payment, an operator and a user.
 * It also takes begin and end times as strings, a Short shift status, an int date type and a Date
 * shift time. setArea and setOperator redeclare setters it already inherits.
 */
package com.elnolin.eatery.print.provider;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.print.vo.BillDetailVO;
import com.elnolin.eatery.print.vo.ShiftBillVO;
import com.elnolin.eatery.print.vo.ShiftDetailVO;
import com.elnolin.eatery.print.vo.Statistics;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.view.bo.BillTotal;
import com.elnolin.eatery.work.bo.Area;

import java.util.Date;

public interface IShiftBillPrintDataProvider extends IShopPrintDataProvider<ShiftBillVO>{

    void setBackStatisticses(Statistics[] backStatisticses);

    void setStatisticses(Statistics[] statisticses);

	void setBillTotal(BillTotal billTotal);
	
	void setBillDetails(BillDetailVO[] billDetails);
	
	void  setArea(Area area);
	
	void setKindPay(KindPay kindPay);
	
	void setOperator(User operator);

 	void setUser(User user);

	void setBeginTime(String beginTime);
	
	void setEndTime(String endTime);
	
	void setShiftStatus(Short shiftStatus);
	
	void setDateType(int dateType);
	
	void setShiftDetails(ShiftDetailVO[] shiftDetails);
	
	void setShiftTime(Date shiftTime);
}
