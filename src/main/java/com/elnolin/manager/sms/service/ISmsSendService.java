/*
 * Contract for sending a text message to a mobile number.
 */
package com.elnolin.manager.sms.service;

public interface ISmsSendService {

    boolean sendMessage(String mobile, String content, String entityId);

}
