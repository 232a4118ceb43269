/*
 * A checked exception for verification failures; it offers only a no-argument constructor and a
 * message constructor.
 */
package com.elnolin.eatery.print;

public class VerifyException extends Exception {
    private static final long serialVersionUID = 4603958170854282071L;

    public VerifyException() {
        super();
    }

    public VerifyException(String message) {
        super(message);
    }
}
