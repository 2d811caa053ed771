/*
 * Carries the id of one deleted patient card, set at construction and changeable later.
 */
package com.wellebex.patient.v1.event;

/**
*@ Description 就诊卡删除事件
*/

public class PatientCardDeleteEvent {
	
	private long pcId;

	public PatientCardDeleteEvent(long pcId) {
		this.pcId = pcId;
	}

	public long getPcId() {
		return pcId;
	}

	public void setPcId(long pcId) {
		this.pcId = pcId;
	}

}
