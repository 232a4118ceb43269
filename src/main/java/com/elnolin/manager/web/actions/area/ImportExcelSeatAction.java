/*
 * Imports seats from uploaded spreadsheets. Each file in filedata is opened as a workbook through
 * the base class, using the file name at the same index. Its first sheet is read row by row into
 * Seat objects, and the whole batch goes to the import service in one call. filedata and
 * filedataFileName are parallel arrays, and a sheet with no usable rows causes no service call.
 */
package com.elnolin.manager.web.actions.area;

import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.manager.setting.service.IImportExcelSeatDataService;
import com.elnolin.manager.web.base.AbstractExcelImportAction;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.springframework.beans.factory.annotation.Autowired;

public class ImportExcelSeatAction extends AbstractExcelImportAction {

	private static final long serialVersionUID = -7910145951074868749L;
	private File[] filedata;
	private String[] filedataFileName;
	@Autowired(required = true)
	private IImportExcelSeatDataService importExcelAreaDataService;

	public String importSeat() throws Exception {
		for (int i = 0; i < filedata.length; i++) {

			Sheet sheet = this.createWorkBook(new FileInputStream(
					filedata[i]), filedataFileName[i]).getSheetAt(0);

			// An IllegalStateException while reading a sheet is rethrown as a BizException with a
			// message key. That ends the loop, so later files are not imported.
			try {
				this.importSheet(sheet);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new BizException("MULTI_000334");
			}
		}

		return SUCCESS;
	}

	private void importSheet(Sheet sheet) {
		List<Seat> seats = new ArrayList<Seat>();
		Seat seat = null;
		Row row;
		String name;
		String code;
		String areaCode;
		String aviseStr;
		String seatKindStr;
		// Row 0 is skipped as a header. The columns are: 0 area code, 1 seat code, 2 seat name, 3
		// advise number, 4 seat kind.
		for (int j = 1; j <= sheet.getLastRowNum(); j++) {
			row = sheet.getRow(j);
			if (row == null) {
				continue;
			}
			seat = new Seat();
			code = getCellValue(row.getCell(1));
			// A row missing the seat code, the name or the area code is skipped without any error.
			if (StringUtil.isEmpty(code)) {
				continue;
			}

			name = getCellValue(row.getCell(2));
			if (StringUtil.isEmpty(name)) {
				continue;
			}
			areaCode = getCellValue(row.getCell(0));
			if (StringUtil.isEmpty(areaCode)) {
				continue;
			}
			// The area code cell is stored directly as the seat's area id.
			seat.setAreaId(areaCode);
			seat.setName(name);
			seat.setCode(code);
			aviseStr = getCellValue(row.getCell(3));
			try {
				// The advise number defaults to 1 when the cell is empty. If the cell is not an
				// integer, for example "4.5", the Integer constructor throws and the number also
				// falls back to 1. A cell of "6" gives 6.
				int adviseNum = 1;
				if (!StringUtil.isEmpty(aviseStr)) {
					adviseNum = new Integer(aviseStr);
				}
				seat.setAdviseNum(adviseNum);
			} catch (Exception e) {
				seat.setAdviseNum(1);
			}

			seatKindStr = getCellValue(row.getCell(4));
			seat.setSeatKind(toSeatKind(seatKindStr));
			seats.add(seat);
		}
		// seats is created above, so only the empty case can occur here.
		if (seats == null || seats.size() == 0) {
			return;
		}
		importExcelAreaDataService.importSeatData(seats);
	}

	private Short toSeatKind(String seatKindStr) {
		if (StringUtil.isEmpty(seatKindStr)) {
			return Seat.SEAT_KIND_COMMON;
		}
		// Two exact labels select the card or balcony kind; any other text falls through to the
		// common kind.
		if (seatKindStr.equalsIgnoreCase("卡座")) {
			return Seat.SEAT_KIND_CARD;
		} else if (seatKindStr.equalsIgnoreCase("包厢")) {
			return Seat.SEAT_KIND_BALCONY;
		} else {
			return Seat.SEAT_KIND_COMMON;
		}
	}

	public File[] getFiledata() {
		return filedata;
	}

	public void setFiledata(File[] filedata) {
		this.filedata = filedata;
	}

	public String[] getFiledataFileName() {
		return filedataFileName;
	}

	public void setFiledataFileName(String[] filedataFileName) {
		this.filedataFileName = filedataFileName;
	}

}
