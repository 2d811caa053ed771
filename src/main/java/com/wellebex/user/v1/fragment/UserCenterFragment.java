/*
 * Runs the "mine" page: it shows the signed-in user's avatar, name and counts, and routes menu
 * taps to other screens. The fragment registers with the user manager in initLayout and
 * unregisters in onDestroy, so login and logout callbacks, like onResume, go through
 * resetUserInfo. That method fills the header from local user data and starts two requests for the
 * counts, or clears everything when no one is logged in. Most menu entries need a login: the click
 * handler either opens the target or opens the login page, which may be given the target to
 * forward to.
 */
package com.wellebex.user.v1.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.SecurityActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.response.system.UserExtraInfoRes;
import com.wellebex.netbus.v1.response.user.UserInvitationNumRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class UserCenterFragment extends WellebexBaseFragment implements IUserStatusListener {

    @InjectView
    private TextView userCenterTvDocNum;
    @InjectView
    private TextView userCenterTvPatNum;
    @InjectView
    private TextView userCenterTvName;
    @InjectView
    private RoundedImageView userCenterIvLogo;

    @InjectView
    private View userCenterTvInterrogtion;
    @InjectView
    private View userCenterIvInterrogtion;

    @InjectView
    private TextView userCenterTvInviteNum;

    @InjectView
    private View userDivideSpace;

    private DisplayImageOptions imageOption;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_center_v1;
    }

    @Override
    protected void initLayout() {
        // Grows the spacer by the toolbar height, so the content starts below the toolbar.
        userDivideSpace.getLayoutParams().height += mParent.getToolBarHeight();
        WellebexUserManager.getInstance().register(this);
        initImageLoaderOption();
        userCenterTvInterrogtion.setVisibility(View.GONE);
        boolean hasInterrogationModule = SharedPreferencesUtil.getXmlBooleanData("hasInterrogationModule");
        boolean hasExpertConsModule = SharedPreferencesUtil.getXmlBooleanData("hasExpertConsModule");
        boolean hasFreeConsModule = SharedPreferencesUtil.getXmlBooleanData("hasFreeConsModule");
        // The entry is shown when any one of the three module flags read from preferences is true.
        // This line decides the final visibility, so the GONE above has no lasting effect.
        userCenterTvInterrogtion.setVisibility((hasInterrogationModule || hasExpertConsModule || hasFreeConsModule) ? View.VISIBLE : View.GONE);
        initViewClickListener();
    }

    @Override
    public void onResume() {
        // Refreshing before super.onResume means the header and counts are re-requested each time
        // the page comes back into view.
        resetUserInfo();
        super.onResume();
    }

    /**
     * 获取用户额外信息
     */
    private void updateUserExtraInfo() {
        // On failure the counts are left as they were; a null response or a null count clears the
        // matching text instead.
        MainRequestManager.getUserExtraInfo(mParent, true, new IHttpRequestListener<UserExtraInfoRes>() {
            @Override
            public void onSuccess(UserExtraInfoRes data, List<UserExtraInfoRes> list, String originalData) {
                if (null != data) {
                    if (data.getPatNum() != null)
                        userCenterTvPatNum.setText(String.valueOf(data.getPatNum()));
                    else
                        userCenterTvPatNum.setText("");
                    if (data.getStoreupDocNum() != null)
                        userCenterTvDocNum.setText(String.valueOf(data.getStoreupDocNum()));
                    else
                        userCenterTvDocNum.setText("");
                } else {
                    userCenterTvPatNum.setText("");
                    userCenterTvDocNum.setText("");
                }
            }

            @Override
            public void onFail(String s, String s1) {
            }
        });
    }

    /**
     * 获取邀请人数
     */
    private void updateInvitationNum() {
        UserCenterRequestManager.getInvitationNumRes(mParent, true, new IHttpRequestListener<UserInvitationNumRes>() {
            @Override
            public void onSuccess(UserInvitationNumRes data, List<UserInvitationNumRes> list, String originalData) {
                // Only a positive count is shown, formatted into the invite-count string, for
                // example 3 gives that string with 3 filled in; null, zero or a failed response
                // leave or set it empty.
                if (null != data && data.getCount() != null && data.getCount() > 0) {
                    userCenterTvInviteNum.setText(getString(R.string.wellebex_user_center_invite_num, data.getCount()));
                } else {
                    userCenterTvInviteNum.setText("");
                }
            }

            @Override
            public void onFail(String s, String s1) {
            }
        });
    }


    /**
     * 初始化点击事件
     */
    private void initViewClickListener() {
        // Each menu entry shares the single dispatching listener below.
        userCenterTvUserInfo.setOnClickListener(viewOnClickListener);
        userCenterBtnPat.setOnClickListener(viewOnClickListener);
        userCenterBtnDoc.setOnClickListener(viewOnClickListener);
        userCenterTvRecord.setOnClickListener(viewOnClickListener);
        userCenterTvInterrogtion.setOnClickListener(viewOnClickListener);
        userCenterTvCollect.setOnClickListener(viewOnClickListener);
        userCenterTvSecurity.setOnClickListener(viewOnClickListener);
        userCenterTvInvite.setOnClickListener(viewOnClickListener);
        userCenterTvSetting.setOnClickListener(viewOnClickListener);
    }

    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // Stays null for any id not matched below, and the click is then ignored.
            String urlAction = null;//跳转页面action
            // Only the personal-info entry clears this, so after a login from that entry the user
            // is not forwarded to the info page.
            boolean needLogin = true;//登录后是否跳转到目标页,false=不跳转,true=跳转
            // The invite and settings entries open their screens directly and return early, so
            // they skip the login check that the other entries go through.
            if (view.getId() == R.id.userCenterTvInvite) {//推荐有礼
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("MINE-TJM"));
                BaseJSONObject customParam = new BaseJSONObject();
                customParam.put("menuShareTitle", getString(R.string.wellebex_user_center_invite_label));
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_SHARE_V1.val(), customParam);
                return;
            } else if (view.getId() == R.id.userCenterTvSetting) {//设置
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_SETTING_V1.val());
                return;
            } else if (view.getId() == R.id.userCenterTvUserInfo) {//个人资料
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("MINE-INFO"));
                needLogin = false;
                urlAction = UserCenterActionContants.ACTION_USER_INFO_V1.val();
            } else if (view.getId() == R.id.userCenterBtnPat) {//健康档案
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("MINE-PAT"));
                urlAction = PatientActionContants.ACTION_PATIENT_LIST_V1.val();
            } else if (view.getId() == R.id.userCenterBtnDoc) {//关注医生
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("MINE-FOLLOW"));
                urlAction = UserCenterActionContants.ACTION_USER_MYDOC_V1.val();
            } else if (view.getId() == R.id.userCenterTvRecord) {//预约挂号
                urlAction = UserCenterActionContants.ACTION_USER_MYREG_V1.val();
            } else if (view.getId() == R.id.userCenterTvInterrogtion) {//在线问诊
                urlAction = InterrogationnetActionContants.ACTION_INTERROGATIONNET_CONS_ORDER_LIST_V1.val();
            } else if (view.getId() == R.id.userCenterTvCollect) {//健康百科
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("MINE-FAVORITE"));
                urlAction = UserCenterActionContants.ACTION_USER_MYWIKI_V1.val();
            } else if (view.getId() == R.id.userCenterTvSecurity) {//账户管理
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("MINE-SAFETY"));
                urlAction = SecurityActionContants.ACTION_SECURITY_MAIN_V1.val();
            }

            if (urlAction == null) return;

            // When logged out, the target action travels with the login request under
            // "userLoginForward" so the target can be opened after login. An empty object is sent
            // when needLogin is false.
            if (!WellebexUserManager.isUserRealLogined()) {//如果未登录，打开登录页面
                BaseJSONObject jsonObject = new BaseJSONObject();
                if (needLogin) jsonObject.put("userLoginForward", urlAction);
                mParent.openLoginActivity(jsonObject);
            } else {//已经登录
                mParent.openNewActivity(urlAction);
            }
        }
    };


    /**
     * 初始化头像的呈现数值
     */
    private void initImageLoaderOption() {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving avatar memory; the
        // default avatar covers loading, empty URL and failure, and results are cached in memory
        // and on disk.
        imageOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.wellebex_userinfo_defultavatar).showImageForEmptyUri(R.drawable.wellebex_userinfo_defultavatar).showImageOnFail(R.drawable.wellebex_userinfo_defultavatar).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Plain clickable entries of the menu, all wired to the shared listener in
     * initViewClickListener.
     */
    @InjectView
    private View userCenterTvRecord, userCenterBtnPat, userCenterBtnDoc, userCenterTvSecurity, userCenterTvInvite, userCenterTvSetting, userCenterTvCollect, userCenterTvUserInfo;

    @Override
    public void onUserLogin() {
        resetUserInfo();
    }

    @Override
    public void onUserLogout() {
        resetUserInfo();
    }

    /**
     * 重置用户信息
     */
    private void resetUserInfo() {
        // The logged-out branch restores the default avatar, the dimmer hint color and empty
        // counts, undoing whatever a previous logged-in refresh set.
        if (WellebexUserManager.isUserRealLogined()) {
            initUserBaseInfo();
            updateUserExtraInfo();
            updateInvitationNum();
        } else {
            userCenterIvLogo.setImageResource(R.drawable.wellebex_userinfo_defultavatar);
            userCenterTvName.setText(R.string.wellebex_user_center_unlogin_hint);
            userCenterTvName.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
            userCenterTvPatNum.setText("");
            userCenterTvDocNum.setText("");
            userCenterTvInviteNum.setText("");
        }
    }

    /**
     * 初始化用户基本信息
     */
    private void initUserBaseInfo() {
        ImageLoader.getInstance().displayImage(WellebexUserManager.getInstance().getHeadPhoto(), userCenterIvLogo, imageOption);

        // Falls back to the phone number when the nickname is blank.
        String nickName = Handler_String.isBlank(WellebexUserManager.getInstance().getNickName()) ? WellebexUserManager.getInstance().getPhoneNo() : WellebexUserManager.getInstance().getNickName();
        userCenterTvName.setText(nickName);
        userCenterTvName.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the user manager from calling resetUserInfo on this fragment after
        // it is destroyed.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
