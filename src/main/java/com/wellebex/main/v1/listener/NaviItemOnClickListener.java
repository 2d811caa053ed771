/*
 * Routes a tap on a home navigation entry to its destination. A tap on the mainExpBtn view always
 * opens doctor lookup. Other taps depend on linkType: "2" opens a web link in the article module,
 * and "1" opens an internal screen configured for appCode. Both paths first ask NaviActionConfig
 * whether appCode needs login, and open the login screen instead if the user is not really logged
 * in. Action strings from the config are prefixed with the application's package name before use,
 * while a blank action falls back to the article module with a "developing" placeholder.
 */
package com.wellebex.main.v1.listener;

import android.content.Intent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosIntroActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.v1.config.NaviActionConfig;
import com.wellebex.main.v1.entity.db.NaviItemDB;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;

/**
 * @说明：导航条目点击事件
 */
public class NaviItemOnClickListener extends OnClickEffectiveListener {

    private WellebexBaseActivity context;
    private String appCode;
    private String linkType;
    private String link;
    private String title;
    private ArrayList<NaviItemDB> extraNaviItems = null;

    /**
     * With all link fields null, linkType is null, so this listener reacts only to the mainExpBtn
     * view.
     */
    public NaviItemOnClickListener(WellebexBaseActivity context) {
        this(context, null, null, null, null);
    }

    public NaviItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title) {
        this(context, appCode, linkType, link, title, null);
    }

    /**
     * extraNaviItems is read only when appCode equals the "more" code, where it is passed on to
     * the next screen.
     */
    public NaviItemOnClickListener(WellebexBaseActivity context, String appCode, String linkType, String link, String title, ArrayList<NaviItemDB> extraNaviItems) {
        this.context = context;
        this.appCode = appCode;
        this.linkType = linkType;
        this.link = link;
        this.title = title;
        this.extraNaviItems = extraNaviItems;
    }

    @Override
    public void onClickEffective(View v) {
        // This check comes before linkType, so this view id always goes to doctor lookup whatever
        // the fields hold.
        if (v.getId() == R.id.mainExpBtn) {
            CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("HOME-FINDDOC"));
            context.openNewActivity(HosIntroActionContants.ACTION_HOSINFO_HOSOFFDOC_V1.val());
        } else if (linkType != null) {
            // The analytics event is sent for every tap with a non-null linkType, even when no
            // branch below acts, for example linkType "3", or "1" with a blank appCode.
            CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("HOME-JGG").setResId(appCode));
            if (linkType.equals("2")) { // 外部链接
                if (!Handler_String.isBlank(link)) {
                    // 如果导航条配置了appCode则重新获取一下是否需要登录
                    // 若未配置appCode则linkType=2时默认不需要登录
                    boolean isNeedPower = false;
                    if (!Handler_String.isBlank(appCode)) {
                        isNeedPower = NaviActionConfig.getInstance().isNaviNeedPower(appCode);
                    }

                    // When login is required, only the login screen opens and the link target is
                    // not opened by this tap.
                    if (isNeedPower && !WellebexUserManager.isUserRealLogined()) {
                        context.openLoginActivity();
                    } else {
                        String naviAction = null;
                        if (!Handler_String.isBlank(appCode)) {
                            // External links query the action with false and internal links with
                            // true; in both paths a blank result falls back to the article module.
                            naviAction = NaviActionConfig.getInstance().getNaviAction(appCode, false);
                        }

                        if (Handler_String.isBlank(naviAction)) {
                            naviAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
                        } else {
                            // The configured action is appended to the package name, so a
                            // configured ".ACT" under package "p" becomes "p.ACT".
                            naviAction = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(naviAction).toString();
                        }

                        BaseJSONObject param = new BaseJSONObject();
                        param.put("articleTitle", title);
                        param.put("articlelUrl", link);
                        context.openNewActivity(naviAction, param);
                    }
                } else {
                    // A blank link opens the article module with the "Developing" placeholder URL,
                    // and no login check is made.
                    String naviAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("articleTitle", title);
                    param.put("articlelUrl", "Developing");
                    // If the string lookup throws, only the articleFragment key is left out and
                    // the page still opens.
                    try {
                        param.put("articleFragment", context.getString(com.wellebex.R.string.wellebex_app_developing_fragment));
                    } catch (Exception e) {
                    }
                    context.openNewActivity(naviAction, param);
                }
            } else if (linkType.equals("1") && !Handler_String.isBlank(appCode)) {// 内部链接
                if (appCode.equals(context.getString(com.wellebex.R.string.wellebex_navi_more_code))) {//更多按钮转场
                    Intent intent_more = new Intent(MainActionContants.ACTION_MAIN_MORE_V1.val());
                    // Setting the package limits this action-based intent to activities of this
                    // app.
                    intent_more.setPackage(context.getPackageName());
                    intent_more.putExtra("moduleTitle", title);
                    if (extraNaviItems != null) {
                        intent_more.putParcelableArrayListExtra("moduleList", extraNaviItems);
                    }
                    context.startActivity(intent_more);
                } else {
                    // Unlike external links, the login check here always runs, since appCode is
                    // known to be non-blank.
                    boolean isNeedPower = NaviActionConfig.getInstance().isNaviNeedPower(appCode);

                    if (isNeedPower && !WellebexUserManager.isUserRealLogined()) {
                        context.openLoginActivity();
                    } else {
                        String naviAction = NaviActionConfig.getInstance().getNaviAction(appCode, true);

                        // An internal code with no configured action is treated as unfinished and
                        // gets the same placeholder page as a blank external link.
                        if (Handler_String.isBlank(naviAction)) {
                            naviAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("articleTitle", title);
                            param.put("articlelUrl", "Developing");
                            try {
                                param.put("articleFragment", context.getString(com.wellebex.R.string.wellebex_app_developing_fragment));
                            } catch (Exception e) {
                            }
                            context.openNewActivity(naviAction, param);
                        } else {
                            naviAction = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(naviAction).toString();

                            // For codes other than the two appointment codes, param stays null and
                            // openNewActivity receives null.
                            BaseJSONObject param = null;
                            // The two codes select appointmentDayType 2 and 1 respectively.
                            if (appCode.equals(context.getString(com.wellebex.R.string.wellebex_navi_drgh_code))) {
                                param = new BaseJSONObject();
                                param.put("appointmentDayType", 2);
                            } else if (appCode.equals(context.getString(com.wellebex.R.string.wellebex_navi_yygh_code))) {
                                param = new BaseJSONObject();
                                param.put("appointmentDayType", 1);
                            }
                            context.openNewActivity(naviAction, param);
                        }
                    }
                }
            }
        }
    }
}
