/*
 * Holds the signature reply, which PayChannelFragment passes whole to
 * PayFactory.startPayByChannel.
 */
package com.wellebex.pay.response;

/**
 * 订单签名
 */
public class PaySignatureRes {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
