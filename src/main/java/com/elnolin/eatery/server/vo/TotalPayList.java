/*
 * Serializable holder that pairs a list of TotalPay with a long time value. Both are set in the
 * constructor and exposed only through getters.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.TotalPay;

import java.io.Serializable;
import java.util.List;

/** 
  * 类名称: TotalPayList 
  */
public class TotalPayList implements IKeepClassMember,Serializable {
    private static final long serialVersionUID = 1L;
    private long lastTime;
    private List<TotalPay> totalPays;
    
    /**
     * Stores the given list reference directly. There are no setters, so the pair stays fixed
     * after construction.
     */
    public TotalPayList(long lastTime,List<TotalPay> totalPays){
        this.lastTime = lastTime;
        this.totalPays = totalPays;
    }
    /** 
     * @return the lastTime 
     */
    public long getLastTime() {
        return lastTime;
    }
    /** 
     * @return the totalPays 
     */
    public List<TotalPay> getTotalPays() {
        return totalPays;
    }
    
    
}
