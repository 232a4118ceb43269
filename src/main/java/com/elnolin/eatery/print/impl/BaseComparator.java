/*
 * Orders beans of any type by reading their properties into maps and comparing a fixed chain of
 * keys: index, then idx, then orderId, then createTime, and last id as text. Each key is consulted
 * only when all earlier keys tie. A null bean or missing value sorts before a present one in both
 * directions. The ascending flag reverses only comparisons of present values, not the final id
 * comparison.
 */
package com.elnolin.eatery.print.impl;

import com.elnolin.eatery.util.BeanIntrospector;

import java.util.Comparator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseComparator<T> implements Comparator<T> {

    private final Logger  logger    = LoggerFactory.getLogger(getClass());

    private boolean       ascending = true;

    public BaseComparator() {
        super();
    }

    @Override
    public int compare(T o1, T o2) {
        logger.debug("compare(T o1=" + o1 + ", T o2=" + o2 + ") - start");



        if (o1 == null && o2 == null) {
            logger.debug("compare(T, T) - end");
            return 0;
        }
        // A null bean sorts first regardless of ascending.
        if (o1 == null) {
            logger.debug("compare(T, T) - end");
            return -1;
        }
        if (o2 == null) {
            logger.debug("compare(T, T) - end");
            return 1;
        }

        // The chain below reads entries named index, idx, orderId, createTime and id from these
        // maps.
        Map o1Map = BeanIntrospector.introspectToMap(o1);
        Map o2Map = BeanIntrospector.introspectToMap(o2);

        Object o1Value, o2Value;

        int result = 0;
        o1Value = o1Map.get("index");
        o2Value = o2Map.get("index");
        if (o1Value == null && o2Value == null) {
            result = 0;
        } else if (o1Value == null) {
            result = -1;
        } else if (o2Value == null) {
            result = 1;
        } else {

            // Values go through their string form, so Integer, Long or numeric text all compare as
            // numbers: 9 sorts before 10. Text that is not a number throws NumberFormatException.
            Long id1 = new Long(String.valueOf(o1Value));
            Long id2 = new Long(String.valueOf(o2Value));

            // With index 3 against 5, ascending gives a negative result and descending a positive
            // one.
            if (ascending) {
                result = id1.compareTo(id2);
            } else {
                result = id2.compareTo(id1);
            }
        }


        if (result == 0) {
            o1Value = o1Map.get("idx");
            o2Value = o2Map.get("idx");
            if (o1Value == null && o2Value == null) {
                result = 0;
            } else if (o1Value == null) {
                result = -1;
            } else if (o2Value == null) {
                result = 1;
            } else {
                Long id1 = new Long(String.valueOf(o1Value));
                Long id2 = new Long(String.valueOf(o2Value));

                if (ascending) {
                    result = id1.compareTo(id2);
                } else {
                    result = id2.compareTo(id1);
                }
            }

        }


        if (result == 0) {
            // orderId must hold a String and createTime a Long, or the cast throws
            // ClassCastException.
            String orderId1 = (String) o1Map.get("orderId");
            String orderId2 = (String) o2Map.get("orderId");
            if (orderId1 == null && orderId2 == null) {
                result = 0;
            } else if (orderId1 == null) {
                result = -1;
            } else if (orderId2 == null) {
                result = 1;
            } else if (ascending) {
                result = orderId1.compareTo(orderId2);
            } else {
                result = orderId2.compareTo(orderId1);
            }
        }

        if (result == 0) {
            Long createTime1 = (Long) o1Map.get("createTime");
            Long createTime2 = (Long) o2Map.get("createTime");
            if (createTime1 == null && createTime2 == null) {
                result = 0;
            } else if (createTime1 == null) {
                result = -1;
            } else if (createTime2 == null) {
                result = 1;
            } else if (ascending) {
                result = createTime1.compareTo(createTime2);
            } else {
                result = createTime2.compareTo(createTime1);
            }

            if (result == 0) {
                // A missing id becomes the text "null". Ids compare as text regardless of
                // ascending, so "A12" sorts before "A7".
                result = String.valueOf(o1Map.get("id")).compareTo(String.valueOf(o2Map.get("id")));
            }
        }

        logger.debug("compare(T, T) - end");
        return result;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

}
