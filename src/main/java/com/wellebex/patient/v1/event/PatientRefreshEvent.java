package com.wellebex.patient.v1.event;

/**
*@ Description 就诊人列表刷新事件
*/

public class PatientRefreshEvent {
}
