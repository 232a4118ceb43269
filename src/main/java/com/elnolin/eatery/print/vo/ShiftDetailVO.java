/*
 * Per-operator summary on a shift bill: an operator name, a collected total and the PayVO records
 * behind it. getCredit and getFree each fold the pays of one KindPay kind into a single new PayVO,
 * and getRealTotal subtracts the folded amounts from total. Nothing is cached, so each call
 * rescans the pays array.
 */
package com.elnolin.eatery.print.vo;

import com.elnolin.eatery.pay.bo.KindPay;
import com.elnolin.eatery.utils.NumberUtils;

/**
 * <p>交班明细：某操作员的收款汇总</p>
 */
public class ShiftDetailVO extends AbstractVO {

    private static final long serialVersionUID = -5072851888053632634L;

    private String operator;
    private Double total = Double.valueOf(0);
    private PayVO[] pays;

    public String getOperator() {
        return operator;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public Double getTotal() {
        return total;
    }


    public void setTotal(Double total) {
        this.total = total;
    }


    public PayVO[] getPays() {
        return pays;
    }


    public void setPays(PayVO[] pays) {
        this.pays = pays;
    }

    /**
     * Example: total 100 with credit realPay 30 and free realPay 20 gives 100-30 = 70, then 70-20
     * = 50. Free 20 alone gives 80. When neither kind is present the result is 0.0, not total.
     * getCredit is called again in the free branch to choose between the reduced value and total.
     * total is unboxed, so it must be non-null whenever either kind exists.
     */
    public Double getRealTotal() {
        Double value = 0.0;
        PayVO vo = null;
        if ((vo = this.getCredit()) != null) {//挂账
            value = this.total - vo.getRealPay();
        }
        if ((vo = this.getFree()) != null) {//免单
            value = (this.getCredit() != null ? value : this.total) - vo.getRealPay();
        }
        return value;
    }

    /**
     * Returns null when pays is null, empty or has no CREDIT_ACCOUNT entry. Otherwise fee and
     * realPay are summed with NumberUtils.add into a fresh PayVO, and pays itself is not modified.
     * getFree does the same for FREE_BILL.
     */
    public PayVO getCredit() {
        if (this.pays == null || this.pays.length == 0) {
            return null;
        }
        boolean find = false;
        PayVO result = new PayVO();
        result.setName("MULTI_100197");
        result.setFee(0D);
        result.setRealPay(0D);

        for (PayVO pay : this.pays) {
            if (KindPay.CREDIT_ACCOUNT.equals(pay.getKind())) {
                find = true;
                result.setFee(NumberUtils.add(result.getFee(), pay.getFee()));
                result.setRealPay(NumberUtils.add(result.getRealPay(), pay.getRealPay()));
            }
        }
        if (find) {
            return result;
        }
        return null;
    }

    public PayVO getFree() {
        if (this.pays == null || this.pays.length == 0) {
            return null;
        }
        boolean find = false;
        PayVO result = new PayVO();
        result.setName("MULTI_000249");
        result.setFee(0D);
        result.setRealPay(0D);

        for (PayVO pay : this.pays) {
            if (KindPay.FREE_BILL.equals(pay.getKind())) {
                find = true;
                result.setFee(NumberUtils.add(result.getFee(), pay.getFee()));
                result.setRealPay(NumberUtils.add(result.getRealPay(), pay.getRealPay()));
            }
        }
        if (find) {
            return result;
        }
        return null;
    }
}
