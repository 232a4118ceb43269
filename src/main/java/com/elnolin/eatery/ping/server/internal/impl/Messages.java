/*
 * Loads the messages resource bundle when the class is first initialized; the class cannot be
 * instantiated.
 */
package com.elnolin.eatery.ping.server.internal.impl;

import java.util.ResourceBundle;

public class Messages {
    static {
        // initialize resource bundle
        ResourceBundle.getBundle("com.elnolin.eatery.ping.server.internal.impl.messages");
    }

    private Messages() {
    }
}
