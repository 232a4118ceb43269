/*
 * Holds the result of a login: the user, the list of actions granted to them and, optionally,
 * their shop. The fields are plain mutable properties, and the action list is stored as passed in,
 * not copied.
 */
package com.elnolin.manager.web.rerp.vo;

import com.elnolin.eatery.security.bo.Action;
import com.elnolin.eatery.security.bo.Shop;
import com.elnolin.eatery.security.bo.User;

import java.util.List;

public class LoginResult {

    private Shop shop;

    private User user;

    private List<Action> actions;

    /**
     * Leaves shop null; use the three-argument constructor or setShop when a shop applies.
     */
    public LoginResult(User user, List<Action> actions) {
        this.user = user;
        this.actions = actions;
    }

    public LoginResult(Shop shop, User user, List<Action> actions) {
        this.shop = shop;
        this.user = user;
        this.actions = actions;
    }

    public Shop getShop() {
        return shop;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

}
