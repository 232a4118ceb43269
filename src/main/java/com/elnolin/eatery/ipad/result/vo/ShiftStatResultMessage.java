/*
 * Result message holding a single ShiftStat object next to ResultMessage's success flag and text,
 * stored by reference and null until setShiftStat runs.
 */
package com.elnolin.eatery.ipad.result.vo;

import com.elnolin.eatery.util.ResultMessage;
import com.elnolin.eatery.view.bo.ShiftStat;

public class ShiftStatResultMessage extends ResultMessage {
	
	
	private ShiftStat shiftStat;

	public ShiftStatResultMessage(boolean result, String message) {
		super(result, message);
	}

	public ShiftStat getShiftStat() {
		return shiftStat;
	}

	public void setShiftStat(ShiftStat shiftStat) {
		this.shiftStat = shiftStat;
	}

}
