package com.wellebex.netbus.v1.response.main;

/**
 * A hospital custom config entry (MainRequestManager.getHosCustomConfigRes); no screen reads its fields.
 */
public class HosCustomConfigRes {
}
