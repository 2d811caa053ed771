/*
 * Builds and sends the POST requests for one server subsystem. Each public static method first
 * builds a URL from the current hospital id, the subsystem code MAIN_SUB_SYSTEM_CODE and one of
 * the SUB_CODE constants. Then it fills a BaseJSONObject body, replacing some null arguments with
 * defaults and leaving out optional keys. Finally it calls CloudUtil.ajaxPost with the REST header
 * and security config inherited from BaseRequestManager, and the response class to parse. The
 * methods return nothing, so the parsed result reaches the caller only through the listener, which
 * is wrapped in a CommonCallBack. The nested enums turn typed choices into the strings the server
 * expects.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.main.AdvertiseInfoRes;
import com.wellebex.netbus.v1.response.main.AreaConfigRes;
import com.wellebex.netbus.v1.response.main.BannerInfoRes;
import com.wellebex.netbus.v1.response.main.GlobalSearchRes;
import com.wellebex.netbus.v1.response.main.GlobalSearchV2Res;
import com.wellebex.netbus.v1.response.main.HosCustomConfigRes;
import com.wellebex.netbus.v1.response.main.NaviMenuRes;
import com.wellebex.netbus.v1.response.main.ScanResultRes;
import com.wellebex.netbus.v1.response.main.SysConfigPageRes;
import com.wellebex.netbus.v1.response.main.SysConfigRes;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;
import com.wellebex.netbus.v1.response.system.UserExtraInfoRes;

import java.util.Map;

public class MainRequestManager extends BaseRequestManager{
    /**
     * Each sub code picks one endpoint in the subsystem and is passed as the last argument of
     * getRestBusUrl; the numbers are only used as strings in the URL.
     */
    private static final String SUB_CODE_100 = "100";
    private static final String SUB_CODE_102 = "102";
    private static final String SUB_CODE_103 = "103";
    private static final String SUB_CODE_106 = "106";
    private static final String SUB_CODE_109 = "109";
    private static final String SUB_CODE_110 = "110";
    private static final String SUB_CODE_115 = "115";
    private static final String SUB_CODE_116 = "116";
    private static final String SUB_CODE_125 = "125";
    private static final String SUB_CODE_310 = "310";
    private static final String SUB_CODE_320 = "320";
    private static final String SUB_CODE_330 = "330";
    /**
     * The values sent as "enumType" by getSysEnumRes; for example, Relation sends "RELATION".
     */
    public enum SysEnumType{
        CancelReason("CANCEL_REG_REASON"),
        Relation("RELATION"), IDCardType("ID_CARD_TYPE"),FolkName("FOLK_NAME");
        private String typeName;
        SysEnumType(String typeName){
            this.typeName = typeName;
        }
        public String getTypeName(){
            return this.typeName;
        }
    };

    /**
     * 获取客户端开机广告
     *
     * @param context
     * @param bannerType
     * @param listener
     */
    public static void getAdvertiseRes(Context context, String bannerType, IHttpRequestListener<AdvertiseInfoRes> listener){
        // Delegates with isAppNativeBegin false, so the body carries only bannerType.
        getAdvertiseRes(context,bannerType,false,listener);
    }

    /**
     * 获取客户端开机广告
     *
     * @param context
     * @param bannerType
     * @param listener
     */
    public static void getAdvertiseRes(Context context, String bannerType, boolean isAppNativeBegin, IHttpRequestListener<AdvertiseInfoRes> listener){
        // The URL depends on the hospital id read at call time, so a request made after the server
        // manager switches hospitals goes to the new hospital's endpoint.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_100);
        BaseJSONObject requestObj = new BaseJSONObject();
        // A null bannerType is sent as "startguide", so the key is always present.
        requestObj.put("bannerType", bannerType==null?"startguide":bannerType);
        // The flag is added only when true; for false the key is left out instead of being sent as
        // false.
        if(isAppNativeBegin){//当APP 不保存开机广告信息时， 在首次启动时候调用
            requestObj.put("isAppNativeBegin",isAppNativeBegin);
        }
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<>(listener), AdvertiseInfoRes.class, getBaseSecurityConfig());
    }

     /**
     * 全局搜索
     *
     * @param keyWord
     * @param listener
     */
    public static void getGlobalSearchResultRes(Context context, String keyWord, Integer curPage, Integer pageSize,GlobalSearchType type, IHttpRequestListener<GlobalSearchRes> listener){
        // Sub code 102; getGlobalSearchV2ResultRes builds the same body but uses sub code 125 and
        // a different response type.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_102);
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("keyWord", keyWord);
        requestObj.put("curPage",curPage);
        requestObj.put("pageSize",pageSize);
        // A null type leaves the "type" key out of the body.
        if(type != null){
            requestObj.put("type",type.getTypeName());

        }
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<GlobalSearchRes>(listener), GlobalSearchRes.class, getBaseSecurityConfig());
    }

    /**
     * The strings the search endpoints expect in "type"; for example, Entry sends "grid" and Doc
     * sends "doctor".
     */
    public enum GlobalSearchType {
        Entry("grid"),Doc("doctor"), Hos("hospital"), Sick("sick"),Section("section"),Dept("dept");
        private String typeName;

        private GlobalSearchType(String typeName){
            this.typeName = typeName;
        }
        public String getTypeName(){
            return this.typeName;
        }
    }
    


    /**
     * 获取客户端banner
     *
     * @param context
     * @param bannerType
     * @param listener
     */
    public static void getBannerRes(Context context, String bannerType, IHttpRequestListener<BannerInfoRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_103);
        BaseJSONObject requestObj = new BaseJSONObject();
        // A null bannerType is sent as "homebanner", so the banner endpoint always gets a type.
        requestObj.put("bannerType", bannerType==null?"homebanner":bannerType);
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<BannerInfoRes>(listener), BannerInfoRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取app一级导航菜单
     *
     * @param context
     * @param module
     * @param listener
     */
    public static void getNaviMenuRes(Context context, String module, IHttpRequestListener<NaviMenuRes> listener){
        // Delegates with isAppNativeBegin false, so only "module" is sent.
        getNaviMenuRes(context,module,false,listener);
    }

    /**
     * 获取app一级导航菜单
     *
     * @param context
     * @param module
     * @param listener
     */
    public static void getNaviMenuRes(Context context, String module, boolean isAppNativeBegin, IHttpRequestListener<NaviMenuRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_116);
        BaseJSONObject requestObj = new BaseJSONObject();
        // A null module is sent as "3".
        requestObj.put("module", module==null?"3":module);
        if(isAppNativeBegin){
            requestObj.put("isAppNativeBegin",isAppNativeBegin);
        }
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<NaviMenuRes>(listener), NaviMenuRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取系统枚举
     *
     * @param context
     * @param enumType
     * @param listener
     */
    public static void getSysEnumRes(Context context, SysEnumType enumType, IHttpRequestListener<Map<String, String>> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_106);
        BaseJSONObject requestObj = new BaseJSONObject();
        // With a null enumType the body is an empty object, and the request is still posted.
        if(enumType != null){
            requestObj.put("enumType",enumType.getTypeName());
        }
        // The raw Map.class guides parsing; the String,String type on the listener is not checked
        // at runtime because of generic type erasure.
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<Map<String, String>>(listener), Map.class, getBaseSecurityConfig());
    }

    /**
     * 获取公共配置信息
     *
     * @param context
     * @param module 模块
     * @param paramcode 配置代码
     * @param channel  渠道
     * @param listener
     */
    public static void getSysConfigRes(Context context, String module, String paramcode, Integer channel, IHttpRequestListener<SysConfigRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_109);
        BaseJSONObject requestObj = new BaseJSONObject();
        // Long.parseLong throws NumberFormatException when the hospital id is null or not numeric.
        // The empty catch then lets the request go out without "hosId" instead of failing.
        try{
            requestObj.put("hosId",Long.parseLong(WellebexServerManager.getWellebexHosId()));
        }catch (Exception e){

        }
        // module, paramcode and channel are passed through unchanged, with no defaults.
        requestObj.put("module",module);
        requestObj.put("paramcode",paramcode);
        requestObj.put("channel",channel);
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<SysConfigRes>(listener), SysConfigRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取公共配置信息
     *
     * @param context
     * @param module 模块
     * @param paramcode 配置代码
     * @param channel  渠道
     * @param listener
     */
    public static void getSysConfigV2Res(Context context, String module, String paramcode, Integer channel,String md5Key, IHttpRequestListener<SysConfigPageRes> listener){
        // Sub code 115 returns SysConfigPageRes. The body is the same as in getSysConfigRes plus
        // "md5Key".
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_115);
        BaseJSONObject requestObj = new BaseJSONObject();
        try{
            requestObj.put("hosId",Long.parseLong(WellebexServerManager.getWellebexHosId()));
        }catch (Exception e){

        }
        requestObj.put("module",module);
        requestObj.put("paramcode",paramcode);
        requestObj.put("channel",channel);
        // The "md5Key" key is always present; a null argument is replaced by a fixed 32-character
        // string.
        requestObj.put("md5Key",md5Key==null?"00000000000000000000000000000000":md5Key);
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<SysConfigPageRes>(listener), SysConfigPageRes.class, getBaseSecurityConfig());
    }



    /**
     * 全局搜索
     *
     * @param keyWord
     * @param listener
     */
    public static void getGlobalSearchV2ResultRes(Context context, String keyWord, Integer curPage, Integer pageSize,GlobalSearchType type, IHttpRequestListener<GlobalSearchV2Res> listener){
        // The same body as getGlobalSearchResultRes, posted to sub code 125 and parsed as
        // GlobalSearchV2Res.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_125);
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("keyWord", keyWord);
        requestObj.put("curPage",curPage);
        requestObj.put("pageSize",pageSize);
        if(type != null){
            requestObj.put("type",type.getTypeName());

        }
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<>(listener), GlobalSearchV2Res.class, getBaseSecurityConfig());
    }


    /**
     * 获取院区配置信息
     *
     * @param context
     * @param md5
     * @param listener
     */
    public static void getAreaConfigRes(Context context, String md5,IHttpRequestListener<AreaConfigRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_110);
        BaseJSONObject requestObj = new BaseJSONObject();
        // A null md5 is sent as the literal "first", so the key is never missing.
        requestObj.put("md5",md5==null?"first":md5);
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<AreaConfigRes>(listener), AreaConfigRes.class, getBaseSecurityConfig());
    }


    /**
     * Declared after the methods that use it; because it is only read inside method bodies, its
     * position in the class does not matter.
     */
    private static final String MAIN_SUB_SYSTEM_CODE = "60010";

    /**
     * 获取客户端额外拓展信息
     *
     * @param context
     */
    public static void getUserExtraInfo(Context context, boolean isInterceptMsg,IHttpRequestListener<UserExtraInfoRes> listener){
        // Sub code 310 returns UserExtraInfoRes.
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_310);
        BaseJSONObject requestObj = new BaseJSONObject();
        // As with isAppNativeBegin, "isInterceptMsg" is sent only when true.
        if(isInterceptMsg)
            requestObj.put("isInterceptMsg", isInterceptMsg);
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<UserExtraInfoRes>(listener), UserExtraInfoRes.class, getBaseSecurityConfig());
    }


    /**
     * The value returned by val() is sent as "type" by getHosStaticHtml; for example, RetryNotice
     * sends "retrynotice".
     */
    public enum StaticHtmlType{
        Notice("notice"),//===>公告
        Function("function"),//==>功能简介
        Statement("statement"),//==>声明二维码
        Bindcard("bindcard"),//==>绑卡说明
        Protocal("protocal"),//==>就诊人缴费规则
        OnlineNotice("onlineNotice"),//==>远程就诊须知
        RetryNotice("retrynotice"),//==>接诊须知
        AdmissionNoticeBefore("admissionNoticeBefore"),//==>入院须知--预约
        AdmissionNoticeAfter("admissionNoticeAfter");//==>入院须知--非预约

        private String val;
        private StaticHtmlType(String val){
            this.val = val;
        }
        public String val(){
            return  this.val;
        }
    }

    /**
     * 获取静态HTML
     *
     * @param context
     * @param htmlType
     */
    public static void getHosStaticHtml(Context context, StaticHtmlType htmlType,IHttpRequestListener<StaticHtmlRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_320);
        BaseJSONObject requestObj = new BaseJSONObject();
        // A null htmlType sends an empty body to sub code 320.
        if(htmlType != null)
        requestObj.put("type", htmlType.val());
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<StaticHtmlRes>(listener), StaticHtmlRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取医院定制配置信息
     *
     * @param context
     * @param cateType
     */
    public static void getHosCustomConfigRes(Context context, String cateType, IHttpRequestListener<HosCustomConfigRes> listener){
        String url = WellebexUrlManager.getRestBusUrl(WellebexServerManager.getWellebexHosId(), MAIN_SUB_SYSTEM_CODE, SUB_CODE_330);
        BaseJSONObject requestObj = new BaseJSONObject();
        // cateType is sent as given, with no default for null.
        requestObj.put("cateType", cateType);
        CloudUtil.ajaxPost(url, requestObj,getRestRequestHeader(true), context, new CommonCallBack<HosCustomConfigRes>(listener), HosCustomConfigRes.class, getBaseSecurityConfig());
    }


    /**
     * 获取二维码扫描结果： 用于获取跳转链接，包含，直接跳转，新标签页以及带广告异步方式
     *
     * @param context
     * @param remoteUrl
     */
    public static void getHosScanResultRes(Context context,String remoteUrl, boolean isInterceptMsg,String prdType,Long srcId,  IHttpRequestListener<ScanResultRes> listener){
        // Unlike every other method here, this one posts to the caller's remoteUrl instead of a
        // URL from getRestBusUrl. It still attaches the same REST header and base security config.
        BaseJSONObject requestObj = new BaseJSONObject();
        requestObj.put("prdType", prdType);
        // prdType and srcId are passed through unchanged; only isInterceptMsg is conditional.
        requestObj.put("srcId", srcId);
        if(isInterceptMsg)
            requestObj.put("isInterceptMsg", isInterceptMsg);
        CloudUtil.ajaxPost(remoteUrl, requestObj,getRestRequestHeader(true), context, new CommonCallBack<ScanResultRes>(listener), ScanResultRes.class, getBaseSecurityConfig());
    }


}
