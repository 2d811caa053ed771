/*
 * Menu entry for the chat page's function menu, holding an id, a label and a picture name; it has
 * setters but no getters.
 */
package com.wellebex.ui.chatwidget.entity;

/**
 * 聊天页功能菜单项
 */
public class ChatFunctionRes {
    private int funId;
    private String funName;
    private String funPicName;

    public void setFunId(int funId) {
        this.funId = funId;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setFunPicName(String funPicName) {
        this.funPicName = funPicName;
    }
}
