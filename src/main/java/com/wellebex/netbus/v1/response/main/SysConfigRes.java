/*
 * Holds one system config value, identified by module, type and parameter code. The value is kept
 * as a string for the caller to convert, and SysConfigPageRes lists these entries.
 */
package com.wellebex.netbus.v1.response.main;

/**
 * One system config value.
 */
public class SysConfigRes {
    private String module;
    private String type;
    private String paramCode;
    /**
     * paramValue is always text; for example, a number arrives as "30" and must be parsed by the
     * caller.
     */
    private String paramValue;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }
}
