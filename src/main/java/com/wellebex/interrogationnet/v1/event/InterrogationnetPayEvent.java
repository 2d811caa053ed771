/*
 * Carries whether a consultation payment succeeded, fixed at construction but still changeable
 * through setFlag.
 */
package com.wellebex.interrogationnet.v1.event;

/**
*@ Description  网络问诊支付完成
*/

public class InterrogationnetPayEvent {

	private boolean isFlag; //是否支付成功

	public InterrogationnetPayEvent(boolean isFlag) {
		super();
		this.isFlag = isFlag;
	}

	public boolean isFlag() {
		return isFlag;
	}

	public void setFlag(boolean isFlag) {
		this.isFlag = isFlag;
	}
	
}
