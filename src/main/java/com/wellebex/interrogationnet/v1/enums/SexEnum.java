/*
 * Maps between a numeric sex code and its display name in both directions, with -1 and null as the
 * not-found results.
 */
package com.wellebex.interrogationnet.v1.enums;

import android.text.TextUtils;

/**
 * 性别
 */
public enum SexEnum {
    Female(0, "女"),
    Male(1, "男"),;

    public int code;
    public String name;

    SexEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * For example "男" gives 1, while an empty, null or unmatched name gives -1.
     */
    public static int getSexCodeByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (SexEnum type : SexEnum.values()) {
                if (type.name.equals(name)) {
                    return type.code;
                }
            }
        }
        return -1;
    }

    /**
     * A code of -1 returns null at once, matching the not-found result of the other lookup.
     */
    public static String getSexNameByCode(int code) {
        if (code != -1) {
            for (SexEnum type : SexEnum.values()) {
                if (type.code == code) {
                    return type.name;
                }
            }
        }
        return null;
    }
}
