/*
 * The two button slots that MaterialDialog builds and reports clicks for.
 */
package com.wellebex.ui.materialdialogs;

/**
 * 对话框按钮
 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
