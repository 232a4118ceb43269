/*
 * Non-instantiable static holder for this package's localized texts, all read through one shared
 * InnerMessages bound to the init messages bundle.
 */
package com.elnolin.local.init;

import com.elnolin.core.InnerMessages;

public class Messages {

    private static final InnerMessages innerMessages = new InnerMessages("com.elnolin.local.init.messages");

    private Messages() {
    }

    /**
     * Looks up key in the com.elnolin.local.init.messages bundle.
     */
    public static String localize(final String key) {
        return innerMessages.getString(key);
    }
}
