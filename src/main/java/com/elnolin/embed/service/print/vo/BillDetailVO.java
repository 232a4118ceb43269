/*
 * Converts one BillDetail into a flat record for printing, holding its payment lines, joined order
 * codes, seat labels and derived amounts. The constructor reads the pay details into PayVO
 * entries, then walks the bill's SimpleOrders to sum people and to join codes and seats, resolving
 * each seat and its area through the cache service.
 */
package com.elnolin.embed.service.print.vo;

import com.elnolin.eatery.Platform;
import com.elnolin.eatery.work.bo.Area;
import com.elnolin.eatery.work.bo.Seat;
import com.elnolin.embed.exception.BizException;
import com.elnolin.embed.service.ICacheService;
import com.elnolin.embed.util.NumberUtils;
import com.elnolin.embed.vo.BillDetail;
import com.elnolin.embed.vo.PayDetail;
import com.elnolin.embed.vo.SimpleOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BillDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 单号
    private String innerCode;

    // 实开金额
    private Double invoice;

    // 应收金额
    private Double originAmount;

    // 支付方式数组
    private List<PayVO> pays;

    // 人数
    private int peapoleCount;

    // 折扣金额
    private Double ratioAmount;

    // 损益金额
    private Double lossAmount;

    // 实收金额
    private Double recieveAmount;

    // 桌号
    private String areaSeat;

    public BillDetailVO() {}

    /**
     * billDetail must carry at least one SimpleOrder, otherwise BizException is thrown; pays stays
     * null, not empty, when there are no pay details.
     */
    public BillDetailVO(BillDetail billDetail) {
        ICacheService cacheService = Platform.getBeanFactory().getBean(ICacheService.class);
        List<PayDetail> payDetails = billDetail.getPayDetails();
        if (payDetails != null && !payDetails.isEmpty()) {
            pays = new ArrayList<PayVO>();
            for (PayDetail payDetail : payDetails) {
                PayVO payVO = new PayVO();
                payVO.setCharge(payDetail.getCharge());
                payVO.setFee(payDetail.getFee());
                payVO.setName(payDetail.getKindPayName());
                payVO.setRealPay(payDetail.getPay());
                pays.add(payVO);
            }
        }
        List<SimpleOrder> orders = billDetail.getSimpleOrders();
        if (orders != null && !orders.isEmpty()) {
            // The amounts are read only inside this branch, so they are set only for bills that
            // have orders.
            invoice = billDetail.getInvoice();
            originAmount = billDetail.getSourceAmount();
            int pc = 0;
            StringBuilder innerSb = new StringBuilder();
            StringBuilder areaSeatSb = new StringBuilder();
            // The people count and order code are added before the seat checks, so an order with a
            // blank or unresolvable seat still counts toward both.
            for (SimpleOrder simpleOrder : orders) {
                pc += simpleOrder.getPeopleCount();
                innerSb.append(simpleOrder.getInnerCode()).append(",");
                String seatId = simpleOrder.getSeatId();
                if (StringUtils.isBlank(seatId)) {
                    continue;
                }
                Seat seat = cacheService.getSeatById(seatId);
                if (seat == null) {
                    continue;
                }
                // With a known area the label reads area name, dash, seat name; without one only
                // the seat name is used.
                Area area = cacheService.getAreaById(seat.getAreaId());
                if (area != null) {
                    areaSeatSb.append(area.getName()).append("-").append(seat.getName()).append(",");
                } else {
                    areaSeatSb.append(seat.getName()).append(",");
                }
            }
            // Loss is received minus result amount, rounded; the discount on the next line is
            // source minus received and is not rounded.
            lossAmount = NumberUtils.round(billDetail.getRecieveAmount() - billDetail.getResultAmount());
            ratioAmount = billDetail.getSourceAmount() - billDetail.getRecieveAmount();
            recieveAmount = billDetail.getRecieveAmount();
            // Every order appends a code and a comma, so the buffer is never empty here; cutting
            // the last character drops the trailing comma, for example giving A01,A02.
            innerCode = innerSb.substring(0, innerSb.length() - 1);
            // orders without a known seat leave the seat list empty
            areaSeat = areaSeatSb.length() > 0 ? areaSeatSb.substring(0, areaSeatSb.length() - 1) : "";
            peapoleCount = pc;
        } else {
            throw new BizException("订单不存在错误！");
        }
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public Double getInvoice() {
        return invoice;
    }

    public void setInvoice(Double invoice) {
        this.invoice = invoice;
    }

    public Double getOriginAmount() {
        return originAmount;
    }

    public void setOriginAmount(Double originAmount) {
        this.originAmount = originAmount;
    }

    public List<PayVO> getPays() {
        return pays;
    }

    public void setPays(List<PayVO> pays) {
        this.pays = pays;
    }

    public int getPeapoleCount() {
        return peapoleCount;
    }

    public void setPeapoleCount(int peapoleCount) {
        this.peapoleCount = peapoleCount;
    }

    public Double getRatioAmount() {
        return ratioAmount;
    }

    public void setRatioAmount(Double ratioAmount) {
        this.ratioAmount = ratioAmount;
    }

    public Double getLossAmount() {
        return lossAmount;
    }

    public void setLossAmount(Double lossAmount) {
        this.lossAmount = lossAmount;
    }

    public Double getRecieveAmount() {
        return recieveAmount;
    }

    public void setRecieveAmount(Double recieveAmount) {
        this.recieveAmount = recieveAmount;
    }

    public String getAreaSeat() {
        return areaSeat;
    }

    public void setAreaSeat(String areaSeat) {
        this.areaSeat = areaSeat;
    }

}
