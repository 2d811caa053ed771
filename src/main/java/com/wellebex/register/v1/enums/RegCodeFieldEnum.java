/*
 * Maps each way of building a take-number code to the name of the booking field it reads.
 */
package com.wellebex.register.v1.enums;

/**
 * 生成取号码所用的挂号字段（配置 register/2/regCreateCodeByField 的第一段）
 */
public enum RegCodeFieldEnum {
    REG_CODE_ACCESS_REGID("accessRegId"), REG_CODE_ID_CARD_NUM("idCardNo"), REG_CODE_PAT_CARD_NUM("patCardNo"),
    REG_CODE_TAKEPASSWORD("takePassword");

    /**
     * The field name string that getField returns.
     */
    private final String field;

    RegCodeFieldEnum(String field) {
        this.field = field;
    }

    public String getField() {
        return field;
    }
}
