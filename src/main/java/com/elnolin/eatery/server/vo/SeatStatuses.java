/*
 * Pairs a timestamp with a list of SeatStatus entries, both set only in the constructor and read
 * through getters.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.work.bo.SeatStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeatStatuses  implements IKeepClassMember,Serializable{
    private static final long serialVersionUID = -3853581540787929947L;
    private long lastTime;
    private List<SeatStatus> seatStatusList;
    public SeatStatuses(long lastTime, List<SeatStatus> seatStatusList){
        this.lastTime = lastTime;
        // A null or empty argument is swapped for a new ArrayList, so getSeatStatusList never
        // returns null; a non-empty list is stored as given and stays shared with the caller.
        if(null == seatStatusList || seatStatusList.isEmpty()){
            seatStatusList = new ArrayList<SeatStatus>();
        }
        this.seatStatusList = seatStatusList;
    }
    public long getLastTime() {
        return lastTime;
    }
    public List<SeatStatus> getSeatStatusList() {
        return seatStatusList;
    }
 
    
}
