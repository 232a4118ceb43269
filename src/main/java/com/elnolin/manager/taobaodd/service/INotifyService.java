/*
 * Interface whose only member is a Gson constant that implementers inherit.
 */
package com.elnolin.manager.taobaodd.service;

import com.google.gson.Gson;

public interface INotifyService {
	Gson gson = new Gson();

}
