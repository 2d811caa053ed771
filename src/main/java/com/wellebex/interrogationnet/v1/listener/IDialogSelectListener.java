/*
 * Callback for AlertDialogUtil lists: receives the tapped item's text and its index.
 */
package com.wellebex.interrogationnet.v1.listener;

public interface IDialogSelectListener {
    public void onItemSelect(String content, int id);
}
