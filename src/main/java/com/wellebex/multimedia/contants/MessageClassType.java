package com.wellebex.multimedia.contants;

/**
 * The kind of conversation a message belongs to, as the IM service sends it in "classType".
 */
public enum MessageClassType {
    /** 我的医生 */
    MYP("MYP"),
    /** 图文咨询 */
    NML("NML"),
    /** 会诊 */
    OLT("OLT"),
    /** 分诊咨询 */
    TRIAGE("TRIAGE"),
    /** 三方/云视频 */
    GREAT("GREAT");

    private final String classType;

    MessageClassType(String classType) {
        this.classType = classType;
    }

    public String getClassType() {
        return classType;
    }
}
