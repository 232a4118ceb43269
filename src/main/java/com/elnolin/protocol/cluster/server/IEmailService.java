/*
 * Contract for sending a content string to an email address.
 */
package com.elnolin.protocol.cluster.server;

public interface IEmailService {

    void sendEmail(String email, String content);

}
