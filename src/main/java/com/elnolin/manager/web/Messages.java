/*
 * Static message lookup: getMessage passes the key to one shared InnerMessages built for the
 * com.elnolin.manager.web.messages bundle.
 */
package com.elnolin.manager.web;

import com.elnolin.core.InnerMessages;

public class Messages {

    private static final InnerMessages bundle = new InnerMessages(
                                                                  "com.elnolin.manager.web.messages");
    
    private Messages() {
    }

    public static String getMessage(String key) {
    	
        return bundle.getString(key);
        
    }

}
