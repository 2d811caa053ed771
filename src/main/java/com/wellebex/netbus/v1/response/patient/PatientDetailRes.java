package com.wellebex.netbus.v1.response.patient;

/**
 * 就诊人详情
 */
public class PatientDetailRes extends PatientBaseRes {
}
