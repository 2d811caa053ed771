/*
 * Payment business types, each with a fixed int code; unlike PayChannel, it has no lookup from
 * code to type.
 */
package com.wellebex.pay.enums;

/**
 * 支付业务类型：code 随订单发给服务器
 */
public enum PayBizType {
    Register(1), Selfpay(2), ThirdReg(3), OnlineConsultation(4);

    private final int code;

    PayBizType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
