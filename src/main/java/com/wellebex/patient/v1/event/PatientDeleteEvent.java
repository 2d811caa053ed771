/*
 * Carries the id of a deleted patient; patId is 0 until set.
 */
package com.wellebex.patient.v1.event;

/**
*@ Description 就诊人删除事件
*/

public class PatientDeleteEvent {

	private long patId;

	public long getPatId() {
		return patId;
	}

	public void setPatId(long patId) {
		this.patId = patId;
	}
}
