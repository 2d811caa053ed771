/*
 * A single resource type, SingleHos, with code 1.
 */
package com.wellebex.pay.enums;

/**
 * 支付资源类型（单院）
 */
public enum PayResourceType {
    SingleHos(1);

    private final int code;

    PayResourceType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
