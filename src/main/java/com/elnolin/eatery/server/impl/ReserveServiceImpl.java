/*
 * Manages restaurant reservations. A reservation is a Reserve record, split across its chosen
 * seats as ReserveOrder rows, with the dishes booked for it stored as ReserveInstance rows. Saving
 * or updating copies the editable fields onto a managed Reserve and then calls syncReserveOrders,
 * which deletes orders for seats no longer chosen and creates or updates one order per chosen
 * seat, sharing out the advance payment and head count. checkReserve only reads: it returns a
 * message when another booking for a newly chosen seat falls within an hour of the requested time,
 * and null otherwise. Listing and Excel export both go through getReserveVOs, which adds sales,
 * seat and room details to each page of results.
 */
package com.elnolin.eatery.server.impl;

import com.elnolin.bo.Base;
import com.elnolin.core.multi.IMapService;
import com.elnolin.eatery.Platform;
import com.elnolin.eatery.exception.BizException;
import com.elnolin.eatery.id.UUIDGenerator;
import com.elnolin.eatery.menu.bo.BookMenu;
import com.elnolin.eatery.menu.bo.Menu;
import com.elnolin.eatery.menu.bo.MenuMake;
import com.elnolin.eatery.menu.bo.MenuProducePlan;
import com.elnolin.eatery.menu.bo.MenuSpecDetail;
import com.elnolin.eatery.reserve.bo.Reserve;
import com.elnolin.eatery.reserve.bo.ReserveInstance;
import com.elnolin.eatery.reserve.bo.ReserveOrder;
import com.elnolin.eatery.reserve.bo.ReserveSeat;
import com.elnolin.eatery.reserve.vo.ReserveVO;
import com.elnolin.eatery.security.bo.User;
import com.elnolin.eatery.server.IQueryBuilderFactory;
import com.elnolin.eatery.server.IReserveService;
import com.elnolin.eatery.server.dao.IBaseDAO;
import com.elnolin.eatery.server.dao.IQueryDAO;
import com.elnolin.eatery.server.dao.IReserveDAO;
import com.elnolin.eatery.system.bo.SpecDetail;
import com.elnolin.eatery.utils.DateUtil;
import com.elnolin.eatery.utils.NumberUtils;
import com.elnolin.eatery.utils.StringUtil;
import com.elnolin.eatery.view.bo.MenuMakeView;
import com.elnolin.eatery.view.bo.ReserveOrderView;
import com.elnolin.eatery.view.bo.SeatReserve;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.query.QueryBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Transactions are read-only at class level, so only the methods that override this with readOnly
 * = false can write through the DAOs.
 */
@Service
@Configurable(dependencyCheck = true)
@Transactional(
        readOnly = true
)
public class ReserveServiceImpl implements IReserveService {
    /**
     * A single generator shared by every instance of the service, used for new reservation ids and
     * for unique export file names.
     */
    private static final UUIDGenerator uuidGenerator = new UUIDGenerator();
    /**
     * The window on each side of a reservation time that checkReserve searches for clashing
     * bookings; it is negated for the lower bound.
     */
    private final static Integer oneHourMillis = 1000 * 60 * 60;
    /**
     * Turns MULTI_ keys into display text for the current language, shop kind and entity taken
     * from Platform; it supplies every header, status and message string here.
     */
    @Autowired
    private IMapService mapService;
    private IQueryDAO queryDAO;
    @Autowired(required = true)
    private IReserveDAO reserveDAO;
    private IBaseDAO baseDAO;
    @Autowired(required = true)
    private IQueryBuilderFactory queryBuilderFactory;

    @Autowired(required = true)
    public void setBaseDAO(IBaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    @Autowired(required = true)
    public void setQueryDAO(IQueryDAO queryDAO) {
        this.queryDAO = queryDAO;
    }

    /**
     * Picks the production plan for a dish: first a plan tied to the dish itself, then one tied to
     * its menu kind. saveReserveInstances calls this on each new instance just before saving it.
     */
    public void updateInstanceProducePlan(ReserveInstance instance) {
        //查询出品：先按菜品查，查不到再按菜品分类查
        MenuProducePlan producePlan = findProducePlan(instance.getMenuId(), MenuProducePlan.TYPE_MENU);
        if (producePlan == null) {
            producePlan = findProducePlan(instance.getKindMenuId(), MenuProducePlan.TYPE_KIND);
        }

        // With no plan at either level the id is cleared, so an id left from an earlier plan does
        // not stay on the instance.
        if (producePlan == null) {
            instance.setProdPlanId(null);
        } else {
            instance.setProdPlanId(producePlan.getProdPlanId());
        }
    }

    @Override
    public List<ReserveInstance> getReserveInstances(String reserveId) {
        // An empty id returns an empty list without a query, so callers that loop over the result
        // need no null check.
        if (StringUtil.isEmpty(reserveId)) {
            return new ArrayList<ReserveInstance>();
        }
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(ReserveInstance.class);
        builder.eq("RESERVEID", reserveId);
        return baseDAO.query(ReserveInstance.class, builder);
    }

    /**
     * Works out a date range from dateType, fetches one page of reservations, and then fills in
     * the sales person, seat names, seats and room kinds for each one, with one lookup for each
     * reservation and each of its orders.
     */
    @Override
    public List<ReserveVO> getReserveVOs(String keyword, String dateType, String beginSearchTime, String endSearchTime, Integer pageNo, Integer pageSize) {
        String keywordNotNull = StringUtil.emptyToNull(keyword);
        Date start = null, end = null;
        // Only type "5" reads the two search strings; the branches below replace the range for
        // types "0" to "4".
        if ("5".equals(dateType)) {//自选类型
            start = DateUtil.convertString2Date(beginSearchTime);
            end = DateUtil.convertString2Date(endSearchTime);
        }
        String searchType = dateType;
        Date nowStart = start;
        Date nowEnd = end;
        Map bean = new HashMap();
        if (searchType != null) {
            // Type "0" sets only the start, today at midnight, and leaves the end as computed
            // above, which is null for this type, so the query is open-ended forward.
            if (searchType.equals("0")) {
                //今日
                nowStart = DateUtil.getDayStart(new Date());
                bean.put("start", nowStart);
            } else {
                //非今日
                if (searchType.equals("1")) {
                    //今天
                    nowStart = new Date();
                    nowEnd = new Date();
                } else if (searchType.equals("2")) {
                    //明天
                    nowStart = DateUtil.getNextDay();
                    nowEnd = DateUtil.getNextDay();
                } else if (searchType.equals("3")) {
                    //本周
                    nowStart = DateUtil.convertString2Date(DateUtil.getMondayOFWeek());
                    nowEnd = DateUtil.convertString2Date(DateUtil.getEndWeekday());
                } else if (searchType.equals("4")) {
                    //本月
                    nowStart = DateUtil.convertString2Date(DateUtil.getFirstDayOfMonth());
                    nowEnd = DateUtil.convertString2Date(DateUtil.getEndDayOfMonth());
                }

                Date searchStart1 = DateUtil.getDayStart(nowStart);
                Date searchEnd1 = DateUtil.getDayEnd(nowEnd);

                bean.put("start", searchStart1);
                bean.put("end", searchEnd1);
            }
        }
        // The query receives nowStart and nowEnd as computed above. For example, type "3" passes
        // the parsed Monday and the parsed week end, and a null type passes two nulls.
        List<ReserveVO> reserveVOs = queryDAO.queryReserves(keywordNotNull, nowStart, nowEnd, pageNo, pageSize);

        List<ReserveSeat> seatList = null;
        List<Seat> seats = null;
        if (reserveVOs != null && reserveVOs.size() > 0) {
            for (ReserveVO reserveVO : reserveVOs) {

                // A salesId with no matching user gives an empty sales name rather than null.
                User user = baseDAO.get(User.class, reserveVO.getSalesId());

                String saleName = user == null ? "" : user.getName();
                reserveVO.setSaleName(saleName);
                String seatName = null;
                // New lists are made for each reservation because the variables are declared
                // outside the loop; reusing them would carry one reservation's seats into the
                // next.
                seatList = new ArrayList<ReserveSeat>();
                seats = new ArrayList<Seat>();
                List<ReserveOrder> reserveOrders = listOrdersByReserveId(reserveVO.getId());
                // Seat fields are set only when at least one order exists. In that case the first
                // order's id becomes the reservation's reserveOrderId.
                if (reserveOrders != null && reserveOrders.size() != 0) {
                    reserveVO.setReserveOrderId(reserveOrders.get(0).getId());
                    for (ReserveOrder reserveOrder : reserveOrders) {
                        //查询座位
                        Seat seat = baseDAO.get(Seat.class, reserveOrder.getSeatId());
                        seats.add(seat);

                        // Seat names are joined with commas in order form, so seats "A" then "B"
                        // give "A,B".
                        if (seatName == null)
                            seatName = seat.getName();
                        else
                            seatName += ("," + seat.getName());

                        //查询包间信息
                        if (!StringUtil.isEmpty(reserveOrder.getSeatKindId())) {
                            ReserveSeat reserveSeat = baseDAO.get(ReserveSeat.class, reserveOrder.getSeatKindId());
                            seatList.add(reserveSeat);
                        }
                    }
                    reserveVO.setSeatName(seatName);
                    reserveVO.setSeats(seats);
                    reserveVO.setReserveSeats(seatList);
                }
            }
        }
        return reserveVOs;
    }

    /**
     * Builds a table of strings with the header in row 0 and one row per reservation from the same
     * page getReserveVOs returns, writes it as an .xls file, and returns the file's path relative
     * to the web root.
     */
    @Override
    public String getExportFileUrl(String keyword, String dateType, String beginSearchTime, String endSearchTime, Integer pageNo, Integer pageSize) {
        List<ReserveVO> reserveVOList = getReserveVOs(keyword, dateType, beginSearchTime, endSearchTime, pageNo, pageSize);
        String[][] reserveInfos = null;
        if (reserveVOList != null && reserveVOList.size() > 0) {
            String status = null;
            // One extra row for the header: three reservations give four rows, and data row i
            // reads the reservation at index i - 1.
            reserveInfos = buildExportHeader(reserveVOList.size() + 1);
            for (int i = 1, size = reserveVOList.size() + 1; i < size; i++) {
                ReserveVO reserveVO = reserveVOList.get(i - 1);
                // Status 0 is shown blank and statuses 2 to 6 each map to their own localized
                // text. Any other value, including 1, gives null, which buildWorkbook writes as an
                // empty cell.
                switch (reserveVO.getStatus()) {
                    case 0:
                        status = "";
                        break;
                    case 2:
                        status = new String(mapService.getSourceValue("MULTI_003255", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                        break;
                    case 3:
                        status = new String(mapService.getSourceValue("MULTI_003256", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                        break;
                    case 4:
                        status = new String(mapService.getSourceValue("MULTI_000437", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                        break;
                    case 5:
                        status = new String(mapService.getSourceValue("MULTI_003257", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                        break;
                    case 6:
                        status = new String(mapService.getSourceValue("MULTI_003258", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                        break;
                    default:
                        status = null;
                        break;
                }
                reserveInfos[i][0] = status;
                // reserveDate holds epoch milliseconds, formatted to the minute.
                reserveInfos[i][1] = DateUtil.convertDate2String(new Date(reserveVO.getReserveDate()), "yyyy-MM-dd HH:mm");
                reserveInfos[i][2] = reserveVO.getName();
                // A phone number is added after a slash only when present: mobile "111" and tel
                // "222" give "111/222".
                reserveInfos[i][3] = reserveVO.getMobile() + (StringUtil.isEmpty(reserveVO.getTel()) ? "" : "/" + reserveVO.getTel());
                reserveInfos[i][4] = reserveVO.getSeatName();
                reserveInfos[i][5] = String.valueOf(reserveVO.getPeopleNum());
                reserveInfos[i][6] = reserveVO.getSaleName();
                reserveInfos[i][7] = String.valueOf(reserveVO.getAdvancePay());
                // Runs one instance query per exported row.
                reserveInfos[i][8] = buildInstanceDescription(reserveVO.getId());
                reserveInfos[i][9] = reserveVO.getTaste();
            }
        } else {
            reserveInfos = buildExportHeader(1);
        }
        return saveExcelFile(reserveInfos);
    }

    /**
     * Shows each dish as its name followed by bracketed optional details (make, taste, spec,
     * extra-make marker, memo) and always ends with quantity and unit. Items are joined with
     * commas. For example, "Fish" steamed, 1 portion, and "Rice", 2 bowls, give
     * "Fish(Steamed)(1portion),Rice(2bowl)".
     */
    private String buildInstanceDescription(String reserveId) {
        StringBuilder builder = new StringBuilder();
        List<ReserveInstance> instanceList = getReserveInstances(reserveId);
        for (ReserveInstance item : instanceList) {
            builder.append(",");
            //菜品
            builder.append(item.getName());
            //做法
            if (!StringUtil.isEmpty(item.getMakeName())) {
                builder.append("(").append(item.getMakeName()).append(")");
            }
            //口味
            if (!StringUtil.isEmpty(item.getTaste())) {
                builder.append("(").append(item.getTaste()).append(")");
            }
            //规格
            if (!StringUtil.isEmpty(item.getSpecDetailName())) {
                builder.append("(").append(item.getSpecDetailName()).append(")");
            }
            //加做原因
            if (!StringUtil.isEmpty(item.getChildId())) {
                builder.append("(").append("-" + new String(mapService.getSourceValue("MULTI_003254", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()))).append(")");
            }
            //备注
            if (!StringUtil.isEmpty(item.getMemo())) {
                builder.append("(").append(item.getMemo()).append(")");
            }
            //数量
            builder.append("(").append(item.getNum()).append(item.getUnit()).append(")");

        }
        // Each item was prefixed with a comma, so the first character is dropped. With no
        // instances the builder stays empty and the result is "".
        if (builder.length() > 0) {
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    /**
     * Writes the table to a uniquely named file under download_files inside the web root. It
     * returns the relative path without the web root, so the caller can build a download URL from
     * it.
     */
    private String saveExcelFile(String[][] reserveInfos) {
        String downLoadFolder = "download_files/";
        String reservesInfo = "reserveInfo";
        String fileName = downLoadFolder + reservesInfo + uuidGenerator.generate().toString() + ".xls";
        String newFileName = Platform.getWebRoot() + "/" + fileName;

        try {
            String dest_Dir_Path = StringUtils.substringBeforeLast(newFileName, "/");
            File dest_Dir_File = new File(dest_Dir_Path);
            // mkdir creates only the last directory level, so the web root itself must already
            // exist.
            if (!dest_Dir_File.exists()) {
                dest_Dir_File.mkdir();
            }
            FileOutputStream out = new FileOutputStream(newFileName);
            // The inner finally closes the stream even if building or writing the workbook fails.
            // The outer catch turns any failure, including failure to open the file, into a
            // BizException with a fixed message key.
            try {
                String sheetNmae = new String(mapService.getSourceValue("MULTI_003253", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                // 创建EXCEL
                HSSFWorkbook hssfWorkbook = buildWorkbook(sheetNmae, reserveInfos);
                hssfWorkbook.write(out);
            } finally {
                out.close();
            }
        } catch (Exception ex) {
            throw new BizException("MULTI_000363");
        }

        return fileName;
    }

    /**
     * Makes one sheet with one row for each outer array element and one cell for each inner
     * element. Null or empty strings become empty cells, so unfilled entries export as blanks.
     */
    private static HSSFWorkbook buildWorkbook(String title, String[][] content) {
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet(title);
        HSSFRow row = null;
        HSSFCell cell = null;
        for (int i = 0; i < content.length; i++) {
            row = sheet.createRow(i);
            for (int j = 0; j < content[i].length; j++) {
                cell = row.createCell(j);
                cell.setCellValue(new HSSFRichTextString(StringUtil.isEmpty(content[i][j]) ? "" : content[i][j]));
            }
        }
        return workbook;
    }

    /**
     * Allocates size rows of ten columns and fills only row 0 with localized headers. Their order
     * must match column indexes 0 to 9 as written in getExportFileUrl, and the other rows are left
     * for the caller.
     */
    private String[][] buildExportHeader(int size) {
        String[][] headerInfos = new String[size][10];
        headerInfos[0][0] = new String(mapService.getSourceValue("MULTI_000489", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][1] = new String(mapService.getSourceValue("MULTI_003259", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][2] = new String(mapService.getSourceValue("MULTI_003260", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][3] = new String(mapService.getSourceValue("MULTI_003261", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][4] = new String(mapService.getSourceValue("MULTI_000502", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][5] = new String(mapService.getSourceValue("MULTI_003165", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][6] = new String(mapService.getSourceValue("MULTI_003262", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][7] = new String(mapService.getSourceValue("MULTI_003263", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][8] = new String(mapService.getSourceValue("MULTI_003264", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        headerInfos[0][9] = new String(mapService.getSourceValue("MULTI_003265", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
        return headerInfos;
    }

    private List<ReserveOrder> listOrdersByReserveId(String reserveId) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(ReserveOrder.class);
        builder.eq("RESERVEID", reserveId);
        return baseDAO.query(ReserveOrder.class, builder);
    }

    /**
     * Matches on both the menu-or-kind id and the plan type, and returns the first result the
     * query gives. With no ordering set, which plan wins among several matches depends on the DAO.
     */
    private MenuProducePlan findProducePlan(String keyId, Short type) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuProducePlan.class);
        builder.eq("MENUORKINDID", keyId);
        builder.eq("TYPE", type);
        List<MenuProducePlan> producePlans = baseDAO.query(MenuProducePlan.class, builder);
        if (producePlans != null && !producePlans.isEmpty()) {
            return producePlans.iterator().next();
        }
        return null;
    }

    @Override
    public List<ReserveOrderView> queryReserverOrders(String areaId, String seatId, String keyword, Boolean isNearby) {
        return queryDAO.queryReserveOrderViews(areaId, seatId, keyword, isNearby);
    }

    @Override
    public Reserve getReserve(String reserveId) {
        return baseDAO.get(Reserve.class, reserveId);
    }

    @Override
    public ReserveOrder getReserveOrder(String reserveOrderId) {
        return baseDAO.get(ReserveOrder.class, reserveOrderId);
    }

    @Override
    public List<SeatReserve> getEntitySeatReserve(String entityId) {
        return queryDAO.getEntitySeatReserve();
    }

    /**
     * Saves a fresh Reserve instead of the caller's object, so only default values, confirmId and
     * the fields copied by reserveCopy are stored. A new UUID is set before saving so that
     * syncReserveOrders can link the orders to it.
     */
    @Override
    @Transactional(
            readOnly = false
    )
    public void saveReserve(Reserve reserve, String[] selectedSeatIds) {
        Assert.notNull(reserve, "MULTI_000982");
        Reserve reserveCopy = new Reserve();
        reserveCopy.initDefault();
        // confirmId is set before the copy, and reserveCopy does not touch it, so it keeps the
        // current user.
        reserveCopy.setConfirmId(Platform.getCurrentUser());
        reserveCopy(reserveCopy, reserve);
        reserveCopy.setId(uuidGenerator.generate().toString());
        baseDAO.save(reserveCopy);
        syncReserveOrders(reserveCopy, selectedSeatIds);
    }

    /**
     * Loads the stored reservation by id and overwrites only the fields reserveCopy handles.
     * Status, taste and confirmId stay as stored, and the seat orders are then brought in line
     * with the new seats.
     */
    @Override
    @Transactional(
            readOnly = false
    )
    public void updateReserve(Reserve reserve, String[] selectedSeatIds) {
        Assert.notNull(reserve, "MULTI_000982");
        Reserve source = baseDAO.get(Reserve.class, reserve.getId());
        reserveCopy(source, reserve);
        baseDAO.update(source);
        syncReserveOrders(source, selectedSeatIds);
    }

    /**
     * Returns null when no seats are given, when an existing reservation keeps the same seats, or
     * when nothing clashes. Otherwise it returns a localized message describing the first clashing
     * booking.
     */
    @Override
    public String checkReserve(Reserve reserve, String[] selectedSeatIds) {
        //校验时间，如订单存在则判断座位是否相同
        Long reserveDate = reserve.getReserveDate();
        // Assert.notNull throws IllegalArgumentException with the key as its message, so a missing
        // date stops the check before any query.
        if (reserveDate == null) {
            Assert.notNull(reserveDate, "MULTI_003266");
        }

        if (selectedSeatIds != null && selectedSeatIds.length > 0) {
            // For an existing reservation, only seats added beyond those on its current orders are
            // checked. Orders on S1 and S2 with S2 and S3 selected check only S3; selecting just
            // S1 leaves nothing to check and returns null.
            if (!StringUtil.isEmpty(reserve.getId())) {
                //校验座位
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(ReserveOrder.class);
                builder.eq("RESERVEID", reserve.getId());
                List<ReserveOrder> orders = baseDAO.query(ReserveOrder.class, builder);
                List<String> seats = new ArrayList<>();
                if (orders != null && orders.size() > 0) {
                    for (ReserveOrder order : orders) {
                        if (!StringUtil.isEmpty(order.getSeatId())) {
                            seats.add(order.getSeatId());
                        }
                    }
                    //找到要重置的座位
                    List<String> seatNeeds = new ArrayList<>();
                    // If the existing orders carry no seat ids, seatNeeds stays empty and the
                    // method returns null. If there are no orders at all, the whole selection is
                    // checked.
                    if (seats.size() > 0) {
                        seatNeeds.addAll(Arrays.asList(selectedSeatIds));
                        seatNeeds.removeAll(seats);
                    }
                    if (seatNeeds.size() == 0) {
                        //同一个订单，但是没有改变座位
                        return null;
                    } else {
                        selectedSeatIds = seatNeeds.toArray(new String[seatNeeds.size()]);
                    }
                }
            }
            //如果订单不存在，则只校验时间
            Date nextHour = DateUtils.addMilliseconds(new Date(reserveDate), oneHourMillis);
            Date preHour = DateUtils.addMilliseconds(new Date(reserveDate), -oneHourMillis);
            List<ReserveVO> reserves = reserveDAO.queryReserveVOs(preHour.getTime(), nextHour.getTime(), selectedSeatIds, reserve.getId());
            if (reserves != null && reserves.size() > 0) {
                // Only the first clashing booking is described, even when several are found.
                ReserveVO reserveExist = reserves.get(0);
                // The template text itself is passed as the lookup key. String.format then fills
                // it with four values: the seat name, the booked time as HH:mm, the booker's name,
                // and the contact numbers.
                String info = new String(mapService.getSourceValue("\u3010%s\u3011\u5df2\u6709\u9884\u5b9a\uff0c\u9884\u5b9a\u65f6\u95f4\u3010%s\u3011,\u662f\u5426\u7ee7\u7eed\u9884\u5b9a\uff1f\n\u9884\u8ba2\u4eba\uff1a%s\n\u8054\u7cfb\u65b9\u5f0f\uff1a%s", Platform.getCurrentLanguage(), Platform.getCurrentShopKind(), Platform.getEntityId()));
                String contactWay = reserveExist.getMobile();
                if (!StringUtil.isEmpty(reserveExist.getTel())) {
                    contactWay = contactWay + "/" + reserveExist.getTel();
                }
                info = String.format(info, reserveExist.getSeatName(), DateUtil.convertDate2String(new Date(reserveExist.getReserveDate()), "HH:mm"), reserveExist.getName(), contactWay);
                return info;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Replaces every dish of the reservation: existing instances are deleted, then each submitted
     * item is rebuilt from selected fields, and its name, unit, prices, spec, account figures,
     * make and production plan are taken from the database. Deletes and inserts share one write
     * transaction.
     */
    @Override
    @Transactional(
            readOnly = false
    )
    public void saveReserveInstances(String reserveId, ReserveInstance[] instances) {
        Assert.notNull(reserveId, "MULTI_000982");
        List<ReserveInstance> reserveInstances = getReserveInstances(reserveId);
        if (reserveInstances != null) {
            for (ReserveInstance instance : reserveInstances) {
                // The delete is given the row's lastVer along with its id.
                this.baseDAO.delete(ReserveInstance.class, instance.getId(), instance.getLastVer());
            }
        }
        for (ReserveInstance instance : instances) {
            // A new object is built for each submitted item so that only the listed fields come
            // from the request; parentId is cleared and status is fixed at 1.
            ReserveInstance reserveInstance = new ReserveInstance();
            reserveInstance.setReserveId(reserveId);
            reserveInstance.setKind(instance.getKind());
            reserveInstance.setParentId(null);
            reserveInstance.setPriceMode(instance.getPriceMode());
            reserveInstance.setMenuId(instance.getMenuId());
            reserveInstance.setBookMenuId(instance.getBookMenuId());
            reserveInstance.setAccountNum(instance.getAccountNum());
            reserveInstance.setNum(instance.getNum());
            reserveInstance.setMakeId(instance.getMakeId());
            reserveInstance.setMakeName(instance.getMakeName());
            reserveInstance.setFee(instance.getFee());
            reserveInstance.setSpecDetailId(instance.getSpecDetailId());

            reserveInstance.setTaste(StringUtil.emptyToNull(instance.getTaste()));
            reserveInstance.setStatus((short) 1);

            // A menu id is required before the dish lookup below.
            Assert.notNull(reserveInstance.getMenuId());
            //获取菜品，设置kindMenuId、name、isRatio，price先取menu的值，如有bookmenu则取bookmenu的值
            Menu menu = this.baseDAO.get(Menu.class, reserveInstance.getMenuId());

            BookMenu bookMenu = null;
            // A set-menu entry, when given, supplies the price, ratio flag and kind instead of the
            // dish. originalPrice starts equal to price before any spec adjustment.
            if (reserveInstance.getBookMenuId() != null)
                bookMenu = this.baseDAO.get(BookMenu.class, reserveInstance.getBookMenuId());

            reserveInstance.setKindMenuId(menu.getKindMenuId());
            reserveInstance.setName(menu.getName());
            reserveInstance.setUnit(menu.getBuyAccount());
            if (bookMenu == null) {
                reserveInstance.setIsRatio(menu.getIsRatio());
                reserveInstance.setPrice(menu.getPrice());
                reserveInstance.setOriginalPrice(menu.getPrice());
            } else {
                reserveInstance.setKindBookMenuId(bookMenu.getKindBookMenuId());
                reserveInstance.setIsRatio(bookMenu.getIsRatio());
                reserveInstance.setPrice(bookMenu.getPrice());
                reserveInstance.setOriginalPrice(bookMenu.getPrice());
            }

            //获取规格
            if (!StringUtil.isEmpty(reserveInstance.getSpecDetailId())) {
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuSpecDetail.class);
                builder.eq("MENUID", reserveInstance.getMenuId());
                builder.eq("SPECITEMID", reserveInstance.getSpecDetailId());
                SpecDetail specDetail = this.baseDAO.get(SpecDetail.class, reserveInstance.getSpecDetailId());
                List<MenuSpecDetail> menuSpecDetails = this.baseDAO.query(MenuSpecDetail.class, builder);
                if (menuSpecDetails != null && !menuSpecDetails.isEmpty()) {
                    MenuSpecDetail menuSpecDetail = menuSpecDetails.iterator().next();
                    if (menuSpecDetail != null) {
                        //设置规格价格和规格价格模式
                        reserveInstance.setSpecDetailPrice(menuSpecDetail.getPriceScale());
                        reserveInstance.setSpecPriceMode(menuSpecDetail.getPriceMode());
                        reserveInstance.updatePrice();
                    }
                }
                reserveInstance.setSpecDetailName(specDetail.getName());
            } else {
                reserveInstance.setSpecDetailName(null);
                reserveInstance.setSpecDetailPrice(0.00);
                reserveInstance.setSpecPriceMode(SpecDetail.PRICE_MODE_ADD);
            }

            //获取单位的辅计算，如果isTwoAccount=“否” 则accountNum=num，accountUnit=null
            Assert.notNull(reserveInstance, "MULTI_000616");
            Assert.hasLength(reserveInstance.getMenuId(), "MULTI_000615");
            Menu m = this.baseDAO.get(Menu.class, reserveInstance.getMenuId());
            // The secondary account unit is set only for dishes with isTwoAccount TRUE and
            // isInclude not TRUE.
            if (!Base.TRUE.equals(m.getIsInclude()) && m.getIsTwoAccount().equals(Base.TRUE)) {
                reserveInstance.setAccountUnit(m.getAccount());
            }

            // For two-account dishes, a submitted accountNum is kept and defaults to num.
            // Otherwise accountNum always equals num (num 3 gives accountNum 3) and the unit is
            // cleared.
            if (Base.TRUE.equals(m.getIsTwoAccount())) {
                if (reserveInstance.getAccountNum() == null) {
                    reserveInstance.setAccountNum(instance.getNum());
                }
            } else {
                reserveInstance.setAccountNum(instance.getNum());
                reserveInstance.setAccountUnit(null);
            }

            //获取做法，价格和价格模式
            reserveInstance.setMakeId(StringUtil.emptyToNull(reserveInstance.getMakeId()));
            reserveInstance.setMakeName(StringUtil.emptyToNull(reserveInstance.getMakeName()));
            // A make found for this dish supplies the name, price and price mode; every other case
            // sets price 0 with MAKEPRICE_TOTAL.
            if (!StringUtil.isEmpty(reserveInstance.getMakeId())) {
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(MenuMakeView.class);
                builder.eq("MENUID", reserveInstance.getMenuId());
                builder.eq("MAKEID", reserveInstance.getMakeId());
                List<MenuMakeView> menuMakeViews = this.baseDAO.query(MenuMakeView.class, builder);
                if (menuMakeViews != null && !menuMakeViews.isEmpty()) {
                    MenuMakeView view = menuMakeViews.iterator().next();
                    if (view != null) {
                        reserveInstance.setMakeName(view.getName());
                        reserveInstance.setMakePrice(view.getMakePrice());
                        reserveInstance.setMakePriceMode(view.getMakePriceMode());
                    } else {
                        reserveInstance.setMakePrice(0.00);
                        reserveInstance.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
                    }
                } else {
                    reserveInstance.setMakePrice(0.00);
                    reserveInstance.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
                }
            } else {
                reserveInstance.setMakePrice(0.00);
                reserveInstance.setMakePriceMode(MenuMake.MAKEPRICE_TOTAL);
            }

            // The production plan is resolved last because it needs the kindMenuId set above from
            // the dish.
            updateInstanceProducePlan(reserveInstance);//查询reserver出品
            this.baseDAO.save(reserveInstance);
        }
    }

    /**
     * Does nothing when both status and link status already match. A status change is copied to
     * every order whose reserveStatus differs; linkStatus is stored only on the reservation.
     */
    @Override
    @Transactional(
            readOnly = false
    )
    public void updateReserveStatus(String reserveId, Short status, Short linkStatus) {
        Reserve reserve = baseDAO.get(Reserve.class, reserveId);
        Assert.notNull(reserve, "MULTI_000982");
        if (!status.equals(reserve.getStatus()) || !linkStatus.equals(reserve.getLinkStatus())) {
            if (!status.equals(reserve.getStatus())) {
                //状态改变时，同步更新订单的预定状态
                QueryBuilder builder = queryBuilderFactory.createQueryBuilder(ReserveOrder.class);
                builder.eq("RESERVEID", reserveId);
                List<ReserveOrder> orders = baseDAO.query(ReserveOrder.class, builder);
                if (orders != null && orders.size() > 0) {
                    for (ReserveOrder order : orders) {
                        if (!status.equals(order.getReserveStatus())) {
                            order.setReserveStatus(status);
                            baseDAO.update(order);
                        }
                    }
                }
                reserve.setStatus(status);
            }
            reserve.setLinkStatus(linkStatus);
            baseDAO.update(reserve);
        }
    }

    /**
     * The taste is stored on the reservation and also copied into each order's memo, the same
     * field createOrder and updateOrder fill from the taste.
     */
    @Override
    @Transactional(
            readOnly = false
    )
    public void updateReserveTaste(String reserveId, String taste) {
        Reserve reserve = baseDAO.get(Reserve.class, reserveId);
        Assert.notNull(reserve, "MULTI_000982");
        reserve.setTaste(taste);
        baseDAO.update(reserve);
        //更新orders口味
        List<ReserveOrder> orders = listOrdersByReserveId(reserveId);
        if (orders != null) {
            for (ReserveOrder order : orders) {
                order.setMemo(taste);
                baseDAO.update(order);
            }
        }
    }

    /**
     * Finds reservations whose TEL or MOBILE equals the given number, newest CREATETIME first,
     * limited to page 1 of size 10, so at most ten are returned.
     */
    @Override
    public List<Reserve> listHistoryByTel(String tel) {
        QueryBuilder builder = queryBuilderFactory.createQueryBuilder(Reserve.class);
        // 转义单引号，防止拼接SQL注入
        String safeTel = StringUtils.replace(tel, "'", "''");
        StringBuilder sb = new StringBuilder();
        // For input 123 the condition is (TEL='123' or MOBILE='123'); a quote in the input appears
        // doubled, so O'1 becomes 'O''1'.
        sb.append("(").append("TEL").append("='").append(safeTel).append("' or ").append("MOBILE").append("='").append(safeTel).append("')");
        builder.addSql(sb.toString());
        builder.orderByDesc("CREATETIME");
        return baseDAO.query(Reserve.class, builder, 1, 10).getRecords();
    }

    /**
     * Works in two passes. The first deletes every order whose seat is not in seatIds, so null or
     * empty seatIds delete all of them. The second creates or updates one order per seat, in array
     * order.
     */
    private void syncReserveOrders(Reserve reserve, String[] seatIds) {
        List<ReserveOrder> reserveOrders = listOrdersByReserveId(reserve.getId());
        //如果前台没传座位，则删除这个预订对应的所有订单。
        //如果存在，但不在传入的座位中，也删除
        if (reserveOrders != null) {
            for (ReserveOrder order : reserveOrders) {
                String seatId = order.getSeatId();
                boolean find = false;
                // An order with a null seat id never matches and is always deleted.
                if (seatIds != null) {
                    for (int i = 0; i < seatIds.length; i++) {
                        if (seatIds[i].equals(seatId)) {
                            find = true;
                            break;
                        }
                    }
                }
                if (!find) {
                    baseDAO.delete(ReserveOrder.class, order.getId(), order.getLastVer());
                }
            }
        }
        if (seatIds != null && seatIds.length > 0) {
            // Every seat but the last gets the rounded average payment and the truncated average
            // head count. The last seat gets what remains, so the totals match: 7 people on 3
            // seats gives 2, 2 and 3. If the rounded payment share of 100 is 33.33, the last seat
            // gets 100 - 66.66 = 33.34.
            double advancePayAvg = NumberUtils.round(reserve.getAdvancePay() / seatIds.length);
            int peopleNumAvg = reserve.getPeopleNum() / seatIds.length;
            double advancePayCount = 0.0;
            int peopleNumCount = 0;
            //遍历每个座位，订单不存在则新建，存在则更新，最后一个订单取剩余的预付款和人数
            for (int i = 0; i < seatIds.length; i++) {
                String seatId = seatIds[i];
                ReserveOrder order = null;
                if (reserveOrders != null) {
                    // Existing orders are matched by seat id, so an order kept from the first pass
                    // is updated instead of duplicated.
                    for (ReserveOrder o : reserveOrders) {
                        if (seatId.equals(o.getSeatId())) {
                            order = o;
                            break;
                        }
                    }
                }
                ReserveOrder finalOrder = order;
                if (i < seatIds.length - 1) {
                    if (finalOrder == null) {
                        createOrder(reserve, seatIds[i], advancePayAvg, peopleNumAvg);
                    } else {
                        updateOrder(reserve, finalOrder, advancePayAvg, peopleNumAvg);
                    }
                    advancePayCount += advancePayAvg;
                    peopleNumCount += peopleNumAvg;
                } else {
                    if (finalOrder == null) {
                        createOrder(reserve, seatIds[i], reserve.getAdvancePay() - advancePayCount, reserve.getPeopleNum() - peopleNumCount);
                    } else {
                        updateOrder(reserve, finalOrder, reserve.getAdvancePay() - advancePayCount, reserve.getPeopleNum() - peopleNumCount);
                    }
                }
            }
        }
    }

    /**
     * Sets the same fields createOrder does apart from the seat and reservation ids, and resets
     * the order's status to STATUS_INIT on every update.
     */
    private void updateOrder(Reserve reserve, ReserveOrder order, double advancePay, int peopleNum) {
        order.setAdvancePay(advancePay);
        order.setPeopleCount(peopleNum);
        order.setMemo(reserve.getTaste());
        order.setStatus(ReserveOrder.STATUS_INIT);
        order.setReserveStatus(reserve.getStatus());
        baseDAO.update(order);
    }

    /**
     * Creates and saves an order linked to the reservation and seat; the callers here ignore the
     * returned order.
     */
    private ReserveOrder createOrder(Reserve reserve, String seatId, double advancePay, int peopleNum) {
        ReserveOrder reserveOrder = new ReserveOrder();
        reserveOrder.setSeatId(seatId);
        reserveOrder.setReserveId(reserve.getId());
        reserveOrder.setAdvancePay(advancePay);
        reserveOrder.setPeopleCount(peopleNum);
        reserveOrder.setMemo(reserve.getTaste());
        reserveOrder.setStatus(ReserveOrder.STATUS_INIT);
        reserveOrder.setReserveStatus(reserve.getStatus());
        baseDAO.save(reserveOrder);

        return reserveOrder;
    }

    /**
     * Copies the editable fields from the request onto the target. The spell value is derived from
     * the copied name, a null advance payment becomes 0, and operatorId is always the current
     * user; id, status, taste and confirmId are not copied.
     */
    private static void reserveCopy(Reserve target, Reserve source) {
        target.setReserveDate(source.getReserveDate());
        target.setName(source.getName());
        target.setSpell(StringUtil.getSpell(target.getName()));
        target.setPeopleNum(source.getPeopleNum());
        target.setMobile(source.getMobile());
        target.setTel(source.getTel());
        target.setAdvancePay(source.getAdvancePay() == null ? 0 : source.getAdvancePay());
        target.setMemo(source.getMemo());
        target.setSalesId(source.getSalesId());
        target.setOperatorId(Platform.getCurrentUser());
    }
}
