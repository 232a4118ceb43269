/*
 * Adapter contract whose conversion yields an array of InstanceVO records.
 */
package com.elnolin.eatery.print.adapter;

import com.elnolin.eatery.print.vo.InstanceVO;

public interface IInstanceAdapter extends IAdapter<InstanceVO[]> {

}
