/*
 * Loads the ping messages bundle when the class is first initialized.
 */
package com.elnolin.eatery.ping;

import java.util.ResourceBundle;

public class Messages {
  static {
    ResourceBundle.getBundle("com.elnolin.eatery.ping.messages");
  }

  private Messages() {
  }
}
