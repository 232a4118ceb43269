/*
 * Prints arbitrary content according to a bill type, and looks up system dictionary items by key.
 */
package com.elnolin.eatery.print;

import com.elnolin.eatery.system.bo.DicSysItem;

import java.util.List;

public interface IPrintUtil {
    /**
     * 按票据类型打印内容
     */
    void print(Object printContent, String billType);

    List<DicSysItem> findDicItems(String dicKey);
}
