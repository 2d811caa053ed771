package com.wellebex.netbus.v1.response.hos;

/**
 * A department (科室) that online consultation lists: a clinic list item by its section id and name.
 */
public class HosOffListRes extends HosClinicListRes {
}
