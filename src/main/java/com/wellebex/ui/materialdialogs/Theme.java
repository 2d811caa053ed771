/*
 * Enum of dialog themes; it declares a single light theme.
 */
package com.wellebex.ui.materialdialogs;

/**
 * 对话框主题
 */
public enum Theme {
    LIGHT
}
