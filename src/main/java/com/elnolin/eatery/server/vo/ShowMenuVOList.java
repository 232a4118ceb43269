/*
 * Serializable holder that pairs a list of ShowMenuVO with a long time value. Both are set in the
 * constructor and exposed only through getters.
 */
package com.elnolin.eatery.server.vo;

import com.elnolin.core.IKeepClassMember;
import com.elnolin.eatery.view.bo.ShowMenuVO;

import java.io.Serializable;
import java.util.List;

/** 
  * 类名称: ShowMenuVOList 
  */
public class ShowMenuVOList implements IKeepClassMember,Serializable {
    private static final long serialVersionUID = 1L;
    private long lastTime;
    private List<ShowMenuVO> showMenuVOs;
    /**
     * Keeps the given list reference as is. There are no setters, so neither field changes after
     * construction.
     */
    public ShowMenuVOList(long lastTime,List<ShowMenuVO> showMenuVOs){
        this.lastTime = lastTime;
        this.showMenuVOs = showMenuVOs;
    }
    /** 
     * @return the lastTime 
     */
    public long getLastTime() {
        return lastTime;
    }
    /** 
     * @return the showMenuVOs 
     */
    public List<ShowMenuVO> getShowMenuVOs() {
        return showMenuVOs;
    }
    
    
}
