/*
 * Stores a user ID for SDK subclasses. _userId stays null until setUserId is called.
 */
package org.cocos2dx.javascript;

public class SDKBase {

    protected String _userId;

    public void setUserId(String userId) {
        _userId = userId;
    }
}
