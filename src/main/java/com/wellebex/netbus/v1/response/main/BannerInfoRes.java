package com.wellebex.netbus.v1.response.main;

/**
 * A banner (MainRequestManager.getBannerRes); no screen reads its fields.
 */
public class BannerInfoRes {
}
