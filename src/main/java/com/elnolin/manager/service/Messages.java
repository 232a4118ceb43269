package com.elnolin.manager.service;

import com.elnolin.core.InnerMessages;

public class Messages {
	
	/**
	 * Loaded once per class and shared by every caller. Keys resolve against the
	 * com.elnolin.manager.service.messages bundle.
	 */
	private static final InnerMessages messages=new InnerMessages("com.elnolin.manager.service.messages");
    
    /**
     * Only static access is intended, so the class cannot be instantiated.
     */
    private Messages() {
    }
    
    public static String getMessage(String key) {
        return messages.getString(key);
    }
}
