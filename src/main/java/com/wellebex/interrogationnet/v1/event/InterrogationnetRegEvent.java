/*
 * Carries whether a registration payment succeeded; the flag is false until setRegPaySuccess sets
 * it.
 */
package com.wellebex.interrogationnet.v1.event;

/**
*@ Description  挂号支付完成
*/

public class InterrogationnetRegEvent {

	private boolean isRegPaySuccess; //是否支付成功

	public boolean isRegPaySuccess() {
		return isRegPaySuccess;
	}

	public void setRegPaySuccess(boolean isRegPaySuccess) {
		this.isRegPaySuccess = isRegPaySuccess;
	}
	
}
