/*
 * Holds the request that a page sends to ask for a native screen: a module name and a map of
 * string parameters. getModule turns the raw name into NativeModule by exact, case-sensitive
 * matching and returns null for a null or unrecognised name.
 */
package com.wellebex.article.v1.web.entity.request;

import java.util.Map;

public class JsNativeEntity
{
    private String module;
    /**
     * This is null when the JSON has no param object, so callers read it inside try blocks.
     */
    private Map<String, String> param;
    
    
    /**
     * For example, "clinicList" gives CLINICLIST, while "Web" or "docmain" give null because
     * equals is case-sensitive.
     */
    public NativeModule getModule()
    {
        NativeModule resultModule = null;
        if(module != null)
        {
            if("web".equals(module))
            {
                resultModule = NativeModule.WEB;
            }
            else if("wiki".equals(module))
            {
                resultModule = NativeModule.WIKI;
            }
            else if("main".equals(module))
            {
                resultModule = NativeModule.MAIN;
            }
            else if("login".equals(module))
            {
                resultModule = NativeModule.LOGIN;
            }
            else if("navi".equals(module))
            {
                resultModule = NativeModule.NAVI;
            }
            else if("around".equals(module))
            {
                resultModule = NativeModule.AROUND;
            }
            else if("clinicList".equals(module))
            {
                resultModule = NativeModule.CLINICLIST;
            }
            else if("docMain".equals(module))
            {
                resultModule = NativeModule.DOCMAIN;
            }
        }
        
        return resultModule;
    }
    public void setModule(String module)
    {
        this.module = module;
    }
    public Map<String, String> getParam()
    {
        return param;
    }
    public void setParam(Map<String, String> param)
    {
        this.param = param;
    }
    /**
     * No name maps back from an enum constant to its string; the text-to-constant mapping exists
     * only in getModule.
     */
    public enum NativeModule
    {
        WEB, LOGIN, WIKI, MAIN, NAVI, AROUND, CLINICLIST, DOCMAIN
    }
}
