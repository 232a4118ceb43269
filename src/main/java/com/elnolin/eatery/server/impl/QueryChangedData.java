/*
 * Callback that loads the objects for a batch of changed ids.
 */
package com.elnolin.eatery.server.impl;

import java.util.List;

interface QueryChangedData<T> {

	public List<T> queryByIds(@SuppressWarnings("rawtypes") Class classType, List<String> lstIds);

}
