package com.wellebex.netbus.v1.response.main;

/**
 * Start-up advert (MainRequestManager.getAdvertiseRes); no screen reads its fields.
 */
public class AdvertiseInfoRes {
}
