package com.wellebex.netbus.v1.response.main;

/**
 * Global search result by type (MainRequestManager.getGlobalSearchV2ResultRes); no screen reads its fields.
 */
public class GlobalSearchV2Res {
}
