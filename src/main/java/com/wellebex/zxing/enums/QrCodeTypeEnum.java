/*
 * Code kinds paired with the type strings that CreateQrCodeTask compares against: bar for barcode
 * only, qrbar for both codes.
 */
package com.wellebex.zxing.enums;

/**
 * 生成码的类型，与服务器配置中的类型串比较；其他值（或空）生成二维码
 */
public enum QrCodeTypeEnum {
    CODE_BAR("bar"), CODE_QR_AND_BAR("qrbar");

    private final String codeType;

    QrCodeTypeEnum(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeType() {
        return codeType;
    }
}
