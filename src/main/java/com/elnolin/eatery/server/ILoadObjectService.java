/*
 * Declares one lookup that returns a User for a string id.
 */
package com.elnolin.eatery.server;

import com.elnolin.core.IKeepClass;
import com.elnolin.eatery.security.bo.User;

public interface ILoadObjectService  extends IKeepClass {

    public User getUser(String id);

}
