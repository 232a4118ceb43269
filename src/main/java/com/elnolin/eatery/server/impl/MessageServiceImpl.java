package com.elnolin.eatery.server.impl;

import com.elnolin.eatery.server.IMessageService;
import com.elnolin.eatery.vo.Message;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Keeps the messages of the shop initialisation and sync until the init page fetches them: each
 * message is handed out once. The queue is shared by the web apps of one class loader, so the
 * back office's page sees what the shop server's sync adds.
 */
@Service("messageService")
public class MessageServiceImpl implements IMessageService {

	private static final List<Message> MESSAGES = new ArrayList<Message>();

	@Override
	public void addMessage(Message message) {
		synchronized (MESSAGES) {
			MESSAGES.add(message);
		}
	}

	/**
	 * @return the messages added since the last call, oldest first
	 */
	@Override
	public List<Message> getMessages() {
		synchronized (MESSAGES) {
			List<Message> messages = new ArrayList<Message>(MESSAGES);
			MESSAGES.clear();
			return messages;
		}
	}
}
