package com.wellebex.netbus.v1.response.main;

/**
 * Global search result (MainRequestManager.getGlobalSearchResultRes); no screen reads its fields.
 */
public class GlobalSearchRes {
}
