/*
 * Carries no data; the instance itself signals a card list refresh.
 */
package com.wellebex.patient.v1.event;

/**
*@ Description 就诊卡列表刷新事件
*/

public class PatientCardRefreshEvent {

	public PatientCardRefreshEvent(){
		
	}
}
