package com.wellebex.base.contants;

/**
 * What the back key and the toolbar's back arrow do on a screen.
 */
public enum BackAwayContants {
    /** Close the screen. */
    Click,
    /** Ask the screen (backConfirmEvent), which decides. */
    Confirm,
    /** Send the app to the background; the toolbar shows no back arrow. */
    Minimize
}
