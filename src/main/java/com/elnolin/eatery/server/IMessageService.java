package com.elnolin.eatery.server;

import com.elnolin.eatery.vo.Message;

import java.util.List;

/**
 * Messages about the shop initialisation and sync, shown to the user.
 */
public interface IMessageService {

	void addMessage(Message message);

	List<Message> getMessages();
}
