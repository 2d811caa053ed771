/*
 * Opens native screens that a page asks for through the JS bridge. After the hospital-id check,
 * the JSON is parsed into JsNativeEntity and dispatched on its module. Most modules read their
 * parameters inside a try that swallows failures, leaving missing or unparseable values null.
 * Those values are then validated by throwing IllegalArgumentException. When validation passes,
 * success is reported before the screen is opened. LOGIN is the exception: it reports nothing
 * itself and hands the callback to the parent when the parent implements IArticleLoginListener.
 * Every exception ends in callBackFail with its message.
 */
package com.wellebex.article.v1.web.handler.function;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.article.v1.listener.IArticleLoginListener;
import com.wellebex.article.v1.web.entity.request.JsNativeEntity;
import com.wellebex.article.v1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.contants.WikiActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

public class CallNativeBridgeHandler extends BaseBridgeHandler
{
    /**
     * These are keys for the bundles passed to native screens; the page's own parameter keys, such
     * as "lon", "lat", "city" and "type", are different strings.
     */
    private static final String BUNDLE_DATA_LOGIN_RETURNURL = "returnUrl";
    
    /**
     * The NAVI and AROUND bundles share these keys; the type key is used only by AROUND.
     */
    private static final String BUNDLE_DATA_NAVI_LAT = "latitude";
    private static final String BUNDLE_DATA_NAVI_LON = "longitude";
    private static final String BUNDLE_DATA_NAVI_NAME = "locName";
    private static final String BUNDLE_DATA_NAVI_CITY = "hosCity";
    private static final String BUNDLE_DATA_NAVI_TYPE = "aroundType";
    
    private static final String BUNDLE_DATA_DOC_ID = "docId";
    private static final String BUNDLE_DATA_DOC_APPOINTTYPE = "appointmentDayType";
    private static final String BUNDLE_DATA_DOC_AREA_ID = "hosAreaId";

    public CallNativeBridgeHandler(CustomWebView webView, WellebexBaseActivity parent)
    {
        super(webView, parent);
    }

    @Override
    public void handler(String params, final WellebexCallBackFunction callBackFunction)
    {
        try
        {
            //①检查当前院区Id是否合理
            checkHosId(params, callBackFunction);
            //②对参数进行解析
            JsNativeEntity jsNativeEntity = JSON.parseObject(params, JsNativeEntity.class);
            // getModule returns null for a missing or unknown module, and throwing here sends "The
            // Module Is Wrong" to the page.
            if(jsNativeEntity.getModule() == null) throw new IllegalArgumentException("The Module Is Wrong");
            //③进行调转处理
            switch (jsNativeEntity.getModule())
            {
                case LOGIN:
                    String returnUrl = null;
                    // A null param map or a missing key leaves returnUrl null, and login still
                    // goes ahead.
                    try { returnUrl = jsNativeEntity.getParam().get(BUNDLE_DATA_LOGIN_RETURNURL); } catch (Exception e) { }
                    
                    // No success or failure is reported here; the callback reaches the parent only
                    // if it implements IArticleLoginListener.
                    if(mParent instanceof IArticleLoginListener)
                    {
                        ((IArticleLoginListener)mParent).setArticleLoginCallBack(callBackFunction, returnUrl);
                    }
                    
                    // Stored user info is cleared before the login screen opens.
                    WellebexUserManager.clearUserInfo();
                    mParent.openLoginActivityForResult(3004);
                    break;
                case MAIN:
                    // Success is reported first, so the page gets its reply before the new screen
                    // starts.
                    callBackSuc(callBackFunction, null);
                    mParent.openHomeActivity();
                    break;
                case WIKI:
                    callBackSuc(callBackFunction, null);
                    mParent.openNewActivity(WikiActionContants.ACTION_WIKI_MAIN_V1.val());
                    break;
                case NAVI:
                    Double lon = null, lat = null;
                    String locName = null, city = null;
                    try
                    {
                        // One failure skips the rest. For example, lon "abc" throws
                        // NumberFormatException, which is caught, and all four values stay null. A
                        // missing key passes null to parseDouble, which also throws and is caught.
                        lon = Double.parseDouble(jsNativeEntity.getParam().get("lon"));
                        lat = Double.parseDouble(jsNativeEntity.getParam().get("lat"));
                        locName = jsNativeEntity.getParam().get("locName");
                        city = jsNativeEntity.getParam().get("city");
                    }
                    catch(Exception e) { }
                    // All four values are required, and blank names count as missing.
                    if(lon == null || lat == null || Handler_String.isBlank(locName) || Handler_String.isBlank(city))
                    {
                        throw new IllegalArgumentException("All Params Are Needed");
                    }
                    callBackSuc(callBackFunction, null);
                    BaseJSONObject naviBundle = new BaseJSONObject();
                    naviBundle.put(BUNDLE_DATA_NAVI_LON, lon);
                    naviBundle.put(BUNDLE_DATA_NAVI_LAT, lat);
                    naviBundle.put(BUNDLE_DATA_NAVI_NAME, locName);
                    naviBundle.put(BUNDLE_DATA_NAVI_CITY, city);
                    mParent.openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_V1.val(), naviBundle);
                    break;
                case AROUND:
                    // These variables were declared in the NAVI case and share the switch scope,
                    // but they are unassigned when control jumps straight here, so they are reset
                    // to null.
                    lon = null;
                    lat = null;
                    locName = null;
                    String type = null;
                    try
                    {
                        lon = Double.parseDouble(jsNativeEntity.getParam().get("lon"));
                        lat = Double.parseDouble(jsNativeEntity.getParam().get("lat"));
                        locName = jsNativeEntity.getParam().get("locName");
                        type = jsNativeEntity.getParam().get("type");
                    }
                    catch(Exception e) { }
                    // type is optional and may go into the bundle as null.
                    if(lon == null || lat == null || Handler_String.isBlank(locName))
                    {
                        throw new IllegalArgumentException("All Params Are Needed");
                    }
                    callBackSuc(callBackFunction, null);
                    BaseJSONObject aroundBundle = new BaseJSONObject();
                    aroundBundle.put(BUNDLE_DATA_NAVI_LON, lon);
                    aroundBundle.put(BUNDLE_DATA_NAVI_LAT, lat);
                    aroundBundle.put(BUNDLE_DATA_NAVI_NAME, locName);
                    aroundBundle.put(BUNDLE_DATA_NAVI_TYPE, type);
                    mParent.openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSAROUND_V1.val(), aroundBundle);
                    break;
                case DOCMAIN:
                    Long docId = null;
                    try
                    {
                        // A missing key or text such as "12a" throws inside parseLong, which is
                        // caught and leaves docId null.
                        docId = Long.parseLong(jsNativeEntity.getParam().get(BUNDLE_DATA_DOC_ID));
                    }
                    catch(Exception e){ }
                    if(docId == null)
                    {
                        throw new IllegalArgumentException("docId is Null");
                    }
                    
                    callBackSuc(callBackFunction, null);
                    BaseJSONObject docMainBundle = new BaseJSONObject();
                    docMainBundle.put(BUNDLE_DATA_DOC_ID, docId);
                    // The appointment type and area id are fixed values here, not taken from the
                    // page.
                    docMainBundle.put(BUNDLE_DATA_DOC_APPOINTTYPE, 1);
                    docMainBundle.put(BUNDLE_DATA_DOC_AREA_ID, -1l);
                    mParent.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSDOCDETAIL_V1.val(), docMainBundle);
                    break;
                case WEB:
                    String url = null;
                    try { url = jsNativeEntity.getParam().get("url"); } catch (Exception e) { }
                    if(Handler_String.isBlank(url))
                    {
                        throw new IllegalArgumentException("The Url In Param Is Null");
                    }
                    callBackSuc(callBackFunction, null);
                    BaseJSONObject webBundle = new BaseJSONObject();
                    // The page's "url" parameter is passed on under the key "articlelUrl", exactly
                    // as written.
                    webBundle.put("articlelUrl", url);
                    mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val(), webBundle);
                    break;
                // CLINICLIST is recognised by getModule but falls through to default, so the page
                // gets "Not Support Now".
                case CLINICLIST:
                default:
                    throw new IllegalArgumentException("Not Support Now");
            }
        }
        catch(Exception e)
        {
            // Every message thrown above reaches the page here; for example, a blank url gives
            // "The Url In Param Is Null".
            callBackFail(callBackFunction, e.getMessage());
        }
    }
}
