package com.wellebex.netbus.v1.response.main;

/**
 * The hospital's areas (MainRequestManager.getAreaConfigRes); no screen reads its fields.
 */
public class AreaConfigRes {
}
