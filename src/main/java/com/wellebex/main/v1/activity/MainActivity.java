/*
 * Runs the app's main screen: a bottom tab bar built from local tab configuration, a left drawer
 * holding a menu fragment, and a toolbar whose title, scan, search and MyDoc buttons change with
 * the selected tab. A tab tap goes through BarTabClickListener, which copies that tab's settings
 * into the activity's flag fields; setSelectedBaseInfo then applies them to the toolbar, and
 * setSelectedTab swaps in the fragment tagged with the tab's index. Incoming IM messages are saved
 * at once, or held in per-type lists while MessageManager reports an HTTP request in flight and
 * replayed one per MessageSaveEvent. Unread counts drive the tab badges. Activity results are
 * routed back to the article web bridge callbacks (login, photo, QR code) or to the activity's own
 * scan handling. The activity registers with EventBus, the IM manager and the user manager in
 * initLayout and unregisters from all three in onDestroy.
 */
package com.wellebex.main.v1.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.article.v1.entity.DiscoverReloadEvent;
import com.wellebex.article.v1.entity.DiscoverUpdateEvent;
import com.wellebex.article.v1.listener.IArticleLoginListener;
import com.wellebex.article.v1.listener.IArticlePhotoListener;
import com.wellebex.article.v1.listener.IArticleQrCodeListener;
import com.wellebex.article.v1.util.ArticleJsImageUtil;
import com.wellebex.article.v1.web.entity.response.JsPhotoResultEntity;
import com.wellebex.article.v1.web.entity.response.JsResultEntity;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.analytics.CustomHsAnalyticsLogWrap;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.entity.db.MessageContactDB;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.v1.config.BottomBarTabConfig;
import com.wellebex.main.v1.config.DiscoverConfig;
import com.wellebex.main.v1.entity.config.BottomBarTabConfigEntity;
import com.wellebex.main.v1.popupwindow.SwitchHosPopupWindow;
import com.wellebex.main.v1.provider.IScanProvider;
import com.wellebex.main.v1.provider.impl.ScanProvider;
import com.wellebex.main.v1.view.BottomBarTab;
import com.wellebex.message.v1.entity.event.MessageSaveEvent;
import com.wellebex.message.v1.manager.MessageManager;
import com.wellebex.message.v1.util.MessageUtils;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.response.main.ScanResultRes;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页Tab框架
 */
public class MainActivity extends WellebexBaseActivity
                            implements IUserStatusListener, IArticlePhotoListener, IArticleLoginListener,
                            IArticleQrCodeListener, MultimediaIMMessageCallBack {
    /**
     * The drawer is set to LOCK_MODE_LOCKED_CLOSED on every tab change, so a swipe cannot open it;
     * openMenu opens it from code.
     */
    @InjectView
    protected DrawerLayout mainDrawerLayout;

    //末尾TabBar容器
    @InjectView
    private LinearLayout mainBarGroup;

    //侧栏menu菜单
    private Fragment menuFragment;

    //标题栏上的工具按钮
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Found after its menu is inflated; setSelectedBaseInfo sets its visibility from
     * isShowSearchBtn.
     */
    private ActionMenuItemView toolBarSearchBtn;
    /**
     * Visible only while tab 1 is selected (see showToolBarMenu called from setSelectedTab).
     */
    private ActionMenuItemView toolBarMyDocBtn;

    //Fragment控制管理
    private FragmentManager fragmentManager;

    /**
     * Built once, the first time setSelectedBaseInfo runs with a title view present. The null
     * check keeps later tab switches from creating and attaching a new listener each time.
     */
    private View.OnClickListener titleViewClickListener;
    /**
     * Entry i is the click listener of bottom tab i. onNewIntent, onActivityResult and
     * onUserLogout call onClick(null) on an entry to select a tab exactly as a real tap would.
     */
    private List<View.OnClickListener> bottomTabOnClickListener = new ArrayList<>();

    /**
     * System notification service. It is passed to MessageUtils.saveIMMessage and used in finish
     * and onDestroy to cancel the notification ids that MessageManager recorded.
     */
    private NotificationManager notificationManager;

    //存储登录之前tab位置
    private final static int LOGIN_REQUEST_CODE = 1666;

    /**
     * Request code for the toolbar scan button. It must differ from LOGIN_REQUEST_CODE and from
     * 3002 to 3005, which onActivityResult uses for the article bridge.
     */
    private final static int QRCODE_REQUEST_CODE = 1667;//扫码结果返回code

    /**
     * One key for three things: the saved instance state, the login request parameters, and the
     * extra read back from a login result.
     */
    private final static String CURRENT_POSITION = "currentPosition";
    //初始tab位置
    private int initSelectedPosition = 0;
    //选中的tab位置
    private int currentSelectedPosition;
    //是否显示标题
    private boolean isShowToolBar;
    //是否显示扫码按钮
    private boolean isShowScanBtn;
    //是否可以滑动
    private boolean isCanSlide;
    //标题文字
    private String toolBarTitle;
    //是否显示搜索按钮
    private boolean isShowSearchBtn;
    //标题是否可以点击
    private boolean isTitleClickAble;

    /** 跳转Fragment类存储集合(特别：fragmentClassList的position是与fragmentManager根据tag查找到的对应Fragment) **/
    //fragment类字符全路径 存储集合
    private List<String> fragmentClassList;
    //fragment是否需要登录
    private List<Boolean> fragmentLoginPowerList;

    /**
     * Intent extra holding a tab index. initLayout uses it as the starting tab; onNewIntent turns
     * it into a simulated tab click.
     */
    private final static String INIT_POSITION      = "initPosition";
    private final static String IS_SHOW_TOOLBAR    = "isShowToolBar";
    private final static String IS_CAN_SILDE       = "isCanSlide";
    private final static String TOOLBAR_TITLE      = "toolBarTitle";
    private final static String IS_SHOW_SEARCHBTN  = "isShowSearchBtn";

    /**
     * Created the first time a scan result comes back, then reused.
     */
    private IScanProvider scanProvider;

    //标题点击弹窗
    private PopupWindow mPopupWindow;

    //文章精选模块有关变量
    private WellebexCallBackFunction articlePhotoCallBack;
    /**
     * Set through setArticleLoginCallBack. It is called once when request 3004 returns, then
     * cleared.
     */
    private WellebexCallBackFunction articleLoginCallBack;
    /**
     * Called once when request 3005 returns, then cleared.
     */
    private WellebexCallBackFunction articleQrCodeCallBack;
    /**
     * Image source for request 3002. For 3003 the path comes from the returned Uri instead.
     */
    private String articlePhotoPath;

    //暂存消息的集合
    private List<MultimediaChatTextEntity> textMsgList;
    /**
     * This list and the other four below start null. Each is created the first time its message
     * type arrives while an HTTP request is running, and onEventMainThread(MessageSaveEvent)
     * drains it from the head.
     */
    private List<MultimediaChatPicEntity> picMsgList;
    private List<MultimediaChatAudioEntity> audioMsgList;
    private List<MultimediaChatEmojiEntity> emojiMsgList;
    private List<BaseCustomMessageEntity> customMsgList;

    /**
     * Created in onResume the first time at least four tabs exist.
     */
    private DiscoverConfig discoverConfig;//发现模块配置类

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_main_v1;
    }

    /**
     * Order matters: the toolbar menus are inflated before their item views are looked up,
     * initSelectedPosition is read before the tabs are built, and refreshBadgeView runs last
     * because it reads tab 1.
     */
    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Minimize);
        setToolBar(wellebexToolBar);
        // Needed for the onEventMainThread handlers below to receive MessageSaveEvent,
        // NotificationEvent and DiscoverUpdateEvent.
        EventBus.getDefault().register(this);

        //搜索按钮
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_main);
        // The cast assumes the rendered view for this menu item is an ActionMenuItemView.
        toolBarSearchBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarSearchBtn);
        toolBarSearchBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Records the "HOME-SEARCH" analytics code before opening the search screen.
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode("HOME-SEARCH"));
                openNewActivity(SearchActionContants.ACTION_SEARCH_MAIN_V1.val());
            }
        });

        //MyDoc按钮
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_mydoc);
        toolBarMyDocBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarMydocBtn);
        // Handles only the MyDoc item. Returning false leaves the click unconsumed under the
        // Toolbar API.
        wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbarMydocBtn) {
                    // A user who is not logged in is sent to login instead of the MyDoc list.
                    if (!WellebexUserManager.isUserRealLogined()) {
                        openLoginActivity();
                    } else {
                        openNewActivity(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val());
                    }
                }
                return false;
            }
        });

        // Subscribes this activity to the onGet* message callbacks and logoutIMServer.
        // getObserverName supplies its key, and onDestroy removes it.
        MultimediaIMManager.getInstance().registerIMObserver(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//消息管理类
        // Makes onUserLogin and onUserLogout fire on this activity.
        WellebexUserManager.getInstance().register(this);
        //初始化侧栏menu菜单
        initMenuFragment(R.id.mainMenuFrame, R.string.wellebex_main_menu_fragment);

        //初始化本地Tab配置
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to tab 0 when the extra is absent. initBottomBarTabConfig reads this value,
            // so it has to be set first.
            initSelectedPosition = intent.getIntExtra(INIT_POSITION, 0);
        }
        initBottomBarTabConfig();
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Broadcasts the action "<package name>.FIRST.MAIN". Any exception from
                    // posting or sending is swallowed.
                    sendBroadcast(new Intent(String.format("%s.FIRST.MAIN", getPackageName())));
                }
            });
        } catch(Exception e) {}
        // Only a logged-in user is synced here; for a later login, onUserLogin starts the sync.
        if (WellebexUserManager.isUserRealLogined()) {
            doSyncData();
        }
        refreshBadgeView();
    }

    /**
     * IM数据在线同步
     */
    private void doSyncData() {
        // The observer fetches recent contacts when sync completes. When the returned flag is
        // true, the list is also fetched right away.
        boolean hasSynced = MultimediaIMManager.getInstance().observeSyncDataCompletedEvent(new MultimediaSyncDataStatusObserve() {
            @Override
            public void onEvent() {
                getRecentContactList();
            }
        });
        if (hasSynced) {
            getRecentContactList();
        }
    }

    /**
     * 获取最近联系人列表，并且将最近联系人信息通知到首页
     */
    private void getRecentContactList() {
        MultimediaIMManager.getInstance().getRecentContactList(new MultimediaIMRecentContactCallBack() {
            @Override
            public void onGetRecentContact(List<RecentContactEntity> recentContactList) {
                // A null or empty contact list ends the callback with nothing saved and no unread
                // counts cleared.
                if (Handler_Verify.isListTNull(recentContactList)) {
                    return;
                }
                for (RecentContactEntity recentContactEntity : recentContactList) {
                    // A one-element list, so each lookup covers only this contact's uuid.
                    List<String> uuIdList = new ArrayList<>();
                    uuIdList.add(recentContactEntity.getUuId());
                    //根据uuid到本地获取消息提示内容，只取第一项
                    List<BaseCustomMessageEntity> messageList = MultimediaIMManager.getInstance().getMessageListByUuidList(uuIdList);
                    // Only the first local message of a contact is saved. A contact with no local
                    // messages saves nothing, but its unread count is still cleared below.
                    if (!Handler_Verify.isListTNull(messageList)) {
                        // With an unread count above 1, the same first message is saved once per
                        // unread item, always with flag 0 because the count is positive. Example:
                        // count 3 gives three saves with flag 0. In the else branch a count of 1
                        // gives flag 0, and 0 or less gives flag 1.
                        if (recentContactEntity.getUnReadCount() > 1) {
                            //多条消息
                            for (int i = 0; i < recentContactEntity.getUnReadCount(); i++) {
                                MessageUtils.saveIMMessage(MainActivity.this, notificationManager, messageList.get(0), recentContactEntity.getUnReadCount() > 0 ? 0 : 1);
                            }
                        } else {
                            //一条消息
                            MessageUtils.saveIMMessage(MainActivity.this, notificationManager, messageList.get(0), recentContactEntity.getUnReadCount() > 0 ? 0 : 1);
                        }
                    }
                    // Clears by contact id, not by the uuid used for the lookup above.
                    MultimediaIMManager.getInstance().clearUnreadCountByAccount(recentContactEntity.getContactId());
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(INIT_POSITION)) {
            // -1 stands for a missing or bad value and fails the range check, so nothing is
            // clicked.
            int clickPosition = intent.getIntExtra(INIT_POSITION, -1);
            if (clickPosition >= 0
                    && clickPosition < bottomTabOnClickListener.size()
                    && bottomTabOnClickListener.get(clickPosition) != null
                    && mainBarGroup != null
                    && mainBarGroup.getChildAt(clickPosition) != null) {
                // Goes through BarTabClickListener, so the login check applies. Re-selecting the
                // current tab only logs.
                bottomTabOnClickListener.get(clickPosition).onClick(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The discover configuration is refreshed only when the bar holds at least four tabs.
        if (mainBarGroup != null && mainBarGroup.getChildCount() >= 4) {
            if (discoverConfig == null) {
                discoverConfig = new DiscoverConfig();
            }

            discoverConfig.updateDiscover(this);
        }

    }

    /**
     * 初始化侧边栏menu菜单
     */
    private void initMenuFragment(int menuView, int fragmentClassID) {
        try {
            // The fragment class name comes from a string resource and is built by reflection with
            // its no-argument constructor.
            String menuClass = getResources().getString(fragmentClassID);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            menuFragment = (Fragment) Class.forName(menuClass).newInstance();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            //判断是否加载过该Fragment，若已加载过则showFragment，否则addFragment
            if (menuFragment.isAdded()) {
                fragmentTransaction.show(menuFragment);
            } else {
                fragmentTransaction.add(menuView, menuFragment);
            }
            // commitAllowingStateLoss does not throw if the activity state was already saved, at
            // the cost of possibly losing this change on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            // Any failure, such as an unknown class or a failed cast, is only logged and the
            // drawer stays empty.
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 根据本地配置信息初始化TabBar
     */
    private void initBottomBarTabConfig() {
        List<BottomBarTabConfigEntity> bottomBarTabConfigList = BottomBarTabConfig.getBarTabConfig(this);
        if (!Handler_Verify.isListTNull(bottomBarTabConfigList)) {
            BottomBarTab barTab;
            // Tabs share the screen width with integer division. Example: 1080 px over 4 tabs
            // gives 270 px each; over 7 tabs it gives 154 px each, and 2 px are left unused.
            int width = PixValue.width() / bottomBarTabConfigList.size();
            // Both lists are indexed like the tabs. setSelectedFragment finds class names here,
            // and onUserLogout reads the login flags.
            fragmentClassList = new ArrayList<>();
            fragmentLoginPowerList = new ArrayList<>();
            for (int i = 0; i < bottomBarTabConfigList.size(); i++) {

                BottomBarTabConfigEntity barTabInfo = bottomBarTabConfigList.get(i);
                // The first tab always gets the scan button. Its title is replaced by the stored
                // "wellebexMainPageTitle" preference when that is not blank.
                if (i == 0) {
                    String title = SharedPreferencesUtil.getXmlStringData("wellebexMainPageTitle");
                    if (!Handler_String.isBlank(title)) {
                        barTabInfo.setToolBarTitle(title);//设置首页标题名
                    }
                    barTabInfo.setShowScanBtn(true);
                }
                // A later match overwrites an earlier one, so the last matching tab wins. Example:
                // initSelectedPosition 0 and tab 2 flagged selected ends with tab 2 selected and
                // its toolbar settings applied.
                if (i == initSelectedPosition || barTabInfo.isSelected()) {
                    toolBarTitle = barTabInfo.getToolBarTitle();
                    isShowToolBar = barTabInfo.isShowToolBar();
                    isShowScanBtn = barTabInfo.isShowScanBtn();
                    isCanSlide = barTabInfo.isCanSlide();
                    isShowSearchBtn = barTabInfo.isShowSearchBtn();
                    isTitleClickAble = barTabInfo.isTitleClickAble();
                    currentSelectedPosition = i;
                }

                //存储Class
                fragmentClassList.add(i, barTabInfo.getFragmentClass());
                fragmentLoginPowerList.add(i, barTabInfo.isNeedLogined());

                barTab = new BottomBarTab(this);
                barTab.setText(barTabInfo.getTabName());
                barTab.setDrawableResource(barTabInfo.getTabLogo());
                barTab.setWidth(width);

                // Only tab 2 gets auto-hiding badge behaviour.
                if(i==2){
                    barTab.setAutoHideBadge(true);
                }

                //TAB点击事件
                View.OnClickListener clickListener = new BarTabClickListener(i,barTabInfo);
                barTab.setOnClickListener(clickListener);
                bottomTabOnClickListener.add(clickListener);
                mainBarGroup.addView(barTab);
            }

            // The flags are applied before the tab is selected. Because currentSelectedPosition
            // already equals the target, setSelectedFragment takes its same-tab branch and hides
            // every cached fragment before showing this one.
            setSelectedBaseInfo();
            setSelectedTab(currentSelectedPosition);
        } else {
            // With no configuration no tabs are added and the fragment lists stay null;
            // setSelectedTab's range check then stops any later selection.
            Ioc.getIoc().getLogger().e("未设置BarTab信息");
        }

    }

    /**
     * 设置点击Tab后基础信息
     */
    private void setSelectedBaseInfo() {
        // Reads only the flag fields, so callers assign them first, as BarTabClickListener and
        // initBundle do.
        if (isShowToolBar) {
            showToolbar();
        } else {
            hideToolBar();
        }
        mainDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // toolBarTitleView is not declared here, and the null check guards it.
        if (toolBarTitleView != null) {
            toolBarTitleView.setEnabled(isTitleClickAble);
            // The dropdown arrow is drawn under the title only when the title can be clicked.
            toolBarTitleView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,isTitleClickAble ? R.drawable.wellebex_spinner_arrow :0);
            if (titleViewClickListener == null) {
                titleViewClickListener = new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        try {
                            String titleHint = getString(R.string.wellebex_toolbar_main_hint);
                            // The hint string is split on '|'. The popup opens only with three or
                            // more parts, and the first part is passed as its title along with the
                            // full array. Example: "A|B|C" gives three parts and title "A"; "A|B"
                            // gives two and nothing happens.
                            String[] titleParts = titleHint.split("\\|");
                            if (titleParts.length > 2) {
                                // Built once and reused; onDestroy dismisses it and drops the
                                // reference.
                                if (mPopupWindow == null) {
                                    mPopupWindow = new SwitchHosPopupWindow(MainActivity.this, titleParts[0],titleParts);
                                }
                                if (!mPopupWindow.isShowing()) {
                                    mPopupWindow.showAsDropDown(wellebexToolBar);
                                }
                            }
                        } catch (Exception e) {}
                    }
                };
                toolBarTitleView.setOnClickListener(titleViewClickListener);
            }
        }

        toolBarSearchBtn.setVisibility(isShowSearchBtn ? View.VISIBLE : View.GONE);
        // With the scan button on, the navigation icon starts the QR scanner for
        // QRCODE_REQUEST_CODE. Otherwise both the icon and its listener are removed.
        if (isShowScanBtn) {
            wellebexToolBar.setNavigationIcon(R.drawable.wellebex_app_toolbar_scan);
            wellebexToolBar.setNavigationOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    openNewActivityForResult(MainActionContants.ACTION_MAIN_QRCODE_V1.val(), QRCODE_REQUEST_CODE);//扫码启动
                }
            });

        } else {
            wellebexToolBar.setNavigationIcon(null);
            wellebexToolBar.setNavigationOnClickListener(null);
        }
        setTitle(toolBarTitle);
    }

    /**
     * 设置选中Tab及fragment
     *
     * @param position tab position
     */
    private void setSelectedTab(int position) {
        // Out-of-range positions are ignored, and so is any call made before the tabs are built.
        if (position >= 0 && position < mainBarGroup.getChildCount()) {

            String bpcode = null;
            // Analytics codes exist only for positions 0 to 3; other positions log nothing.
            switch (position) {
                case 0:
                    bpcode = "HOME";
                    break;
                case 1:
                    bpcode = "NEWS";
                    break;
                case 2:
                    bpcode = "DISCOVERY";
                    break;
                case 3:
                    bpcode = "MINE";
                    break;
            }
            if(bpcode != null){
                CustomHsAnalyticsManager.collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode(bpcode));
            }

            //Tab状态
            for (int j = 0; j < mainBarGroup.getChildCount(); j++) {
                if (j == position) {
                    mainBarGroup.getChildAt(j).setSelected(true);
                } else {
                    mainBarGroup.getChildAt(j).setSelected(false);
                }
            }
            if (position == 1) {
                showToolBarMenu(true);
            } else {
                showToolBarMenu(false);
            }
            // setSelectedFragment compares against currentSelectedPosition to find the fragment to
            // hide, so the field must keep the old tab until after this call.
            setSelectedFragment(position);
            currentSelectedPosition = position;
        }
    }

    /**
     * 根据position区加载Fragment
     *
     * @param position
     */
    private void setSelectedFragment(int position) {
        Fragment toFragment = null;
        String toFragmentTag = String.valueOf(position);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Tags are tab indexes as strings, so a fragment restored by the FragmentManager is found
        // and reused instead of being rebuilt.
        toFragment = fragmentManager.findFragmentByTag(toFragmentTag);

        if (toFragment == null) {
            try {
                // A failed reflective creation leaves toFragment null, and no transaction is made.
                toFragment = (Fragment) Class.forName(fragmentClassList.get(position)).newInstance();
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }
        if (toFragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
            // On a real tab change only the previous tab's fragment is hidden, found through its
            // tag.
            if (position != currentSelectedPosition) {
                //如果点击不在同一个tab，隐藏当前Fragment，显示新的Fragment
                Fragment fromFragment = fragmentManager.findFragmentByTag(String.valueOf(currentSelectedPosition));
                if (fromFragment != null) {
                    fragmentTransaction.hide(fromFragment);
                }
                if (toFragment.isAdded()) {
                    fragmentTransaction.show(toFragment);
                } else {
                    fragmentTransaction.add(R.id.mainContentFrame, toFragment, toFragmentTag);
                }
            } else {
                //如果点击同一个Tab，隐藏所有Fragment，显示新的Fragment
                List<Fragment> fragmentCaches = fragmentManager.getFragments();
                if (!Handler_Verify.isListTNull(fragmentCaches)) {
                    for (int i = 0; i < fragmentCaches.size(); i++) {
                        if (fragmentCaches.get(i) != null) {
                            fragmentTransaction.hide(fragmentCaches.get(i));
                        }
                    }
                }
                if (toFragment.isAdded()) {
                    fragmentTransaction.show(toFragment);
                } else {
                    fragmentTransaction.add(R.id.mainContentFrame, toFragment, toFragmentTag);
                }
            }

            fragmentTransaction.commitAllowingStateLoss();

        }
    }


    private void showToolbar() {
        // The animation runs only when the toolbar is not already at rest. A running animation is
        // cancelled first so the two do not fight.
        float headerTranslationY = ViewHelper.getTranslationY(wellebexToolBar);
        if (headerTranslationY != 0) {
            ViewPropertyAnimator.animate(wellebexToolBar).cancel();
            ViewPropertyAnimator.animate(wellebexToolBar).translationY(0).alpha(1).setDuration(250).start();
        }
    }

    /**
     * 隐藏ToolBar
     */
    private void hideToolBar() {
        float headerTranslationY = ViewHelper.getTranslationY(wellebexToolBar);
        // Slides the toolbar up by its own height while fading it out. Example: a 56dp height at
        // density 3 is 168 px, so the target translation is -168.
        float toolBarHeight = getResources().getDimension(R.dimen.wellebex_app_toolbar_height);
        if (headerTranslationY != -toolBarHeight) {
            ViewPropertyAnimator.animate(wellebexToolBar).cancel();
            ViewPropertyAnimator.animate(wellebexToolBar).translationY(-toolBarHeight).alpha(0).setDuration(250).start();
        }
    }

    /**
     * 恢复保存的状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the selected position and four toolbar flags from the keys written in
        // onSaveInstanceState. A missing position falls back to 0 and a missing flag to true.
        int selectedPosition = savedInstanceState.getInt(CURRENT_POSITION, 0);

        isShowToolBar = savedInstanceState.getBoolean(IS_SHOW_TOOLBAR, true);
        isCanSlide = savedInstanceState.getBoolean(IS_CAN_SILDE, true);
        toolBarTitle = savedInstanceState.getString(TOOLBAR_TITLE);
        isShowSearchBtn = savedInstanceState.getBoolean(IS_SHOW_SEARCHBTN, true);

        // Reapplies the toolbar and reselects the tab so the saved tab's fragment is shown again.
        setSelectedBaseInfo();
        setSelectedTab(selectedPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The state is written before super.onSaveInstanceState so it goes into the same bundle.
        outState.putInt(CURRENT_POSITION, currentSelectedPosition);

        outState.putBoolean(IS_SHOW_TOOLBAR, isShowToolBar);
        outState.putBoolean(IS_CAN_SILDE, isCanSlide);
        outState.putString(TOOLBAR_TITLE, toolBarTitle);
        outState.putBoolean(IS_SHOW_SEARCHBTN, isShowSearchBtn);
        super.onSaveInstanceState(outState);
    }

    /**
     * 判断menu菜单是否打开
     *
     * @return 菜单是否打开
     */
    public boolean isMenuOpen() {
        return mainDrawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    /**
     * 关闭menu菜单
     */
    public void closeMenu() {
        mainDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * 打开menu菜单
     */
    public void openMenu() {
        mainDrawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back on key down closes an open drawer. Otherwise it broadcasts "<package
        // name>.BACK.HOME" and starts the home screen, leaving this activity alive instead of
        // finishing it. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isMenuOpen()) {
                closeMenu();
            } else {
                try {
                    sendBroadcast(new Intent(String.format("%s.BACK.HOME", getPackageName())));
                } catch(Exception e) {}
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK is set on the launcher intent so the home screen opens in its own task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 显示标题中的TabMenu按钮
     *
     * @param isShow
     */
    private void showToolBarMenu(boolean isShow) {
        if (isShow) {
            toolBarMyDocBtn.setVisibility(View.VISIBLE);
        } else {
            toolBarMyDocBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public String getObserverName() {
        // Key this activity is registered under with the IM manager.
        return MainActivity.class.getName();
    }

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity multimediaMessage) {
        // While MessageManager reports a request in progress, the message is queued and saved
        // later through the MessageSaveEvent handler. Otherwise it is saved at once. The four
        // handlers below follow the same pattern with their own lists.
        if (MessageManager.getInstance().isRequestHttp()){
            //正在进行http请求
            if (textMsgList == null) {
                textMsgList = new ArrayList<>();
            }
            textMsgList.add(multimediaMessage);
        } else {
            //保存消息
            saveMessage(multimediaMessage);
        }
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity chatPic) {
        if (MessageManager.getInstance().isRequestHttp()){
            //正在进行http请求
            if (picMsgList == null) {
                picMsgList = new ArrayList<>();
            }
            picMsgList.add(chatPic);
        } else {
            //保存消息
            saveMessage(chatPic);
        }
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity chatAudio) {
        if (MessageManager.getInstance().isRequestHttp()){
            //正在进行http请求
            if (audioMsgList == null) {
                audioMsgList = new ArrayList<>();
            }
            audioMsgList.add(chatAudio);
        } else {
            //保存消息
            saveMessage(chatAudio);
        }
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity chatEmoji) {
        if (MessageManager.getInstance().isRequestHttp()){
            //正在进行http请求
            if (emojiMsgList == null) {
                emojiMsgList = new ArrayList<>();
            }
            emojiMsgList.add(chatEmoji);
        } else {
            //保存消息
            saveMessage(chatEmoji);
        }
    }

    @Override
    public void onGetCustomMessage(BaseCustomMessageEntity customMessageEntity) {
        if (MessageManager.getInstance().isRequestHttp()){
            //正在进行http请求
            if (customMsgList == null) {
                customMsgList = new ArrayList<>();
            }
            customMsgList.add(customMessageEntity);
        } else {
            //保存消息
            saveMessage(customMessageEntity);
        }
    }

    /**
     * 保存消息
     *
     * @param customMessageEntity
     */
    private void saveMessage(BaseCustomMessageEntity customMessageEntity) {
        int isNotify = 0;
        // Only messages whose source type is RIGHT are saved with notify flag 1; all others get 0.
        if (customMessageEntity.getMessageSourceType() == MessageSourceType.RIGHT) {
            isNotify = 1;
        }
        MessageUtils.saveIMMessage(this, notificationManager, customMessageEntity, isNotify);
    }

    @Override
    public void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> list, boolean hasMore, long time) {

    }

    @Override
    public void logoutIMServer() {
        ActivityManager activityManager = ActivityManager.getActivityManager();
        //关闭音视频Activity
        String videoActivity = getString(R.string.wellebex_multimedia_video_calling_activity);
        // Closes the video calling screen, named by a string resource, if it is open, then posts
        // VideoCloseMessageEvent to its subscribers.
        if (activityManager.isActivityExist(videoActivity)) {
            activityManager.finish(videoActivity);
        }
        EventBus.getDefault().post(new VideoCloseMessageEvent());
    }

    public void onEventMainThread(MessageSaveEvent messageSaveEvent) {
        // Each event saves at most one queued message, taking types in a fixed order: text, image,
        // audio, emoji, then custom. The rest wait for later events. Because the request flag was
        // just checked to be false, the onGet* call saves the message directly.
        if (!MessageManager.getInstance().isRequestHttp() && textMsgList != null && textMsgList.size() > 0) {
            //保存在http请求过程中接收到的消息
            onGetTextMessage(textMsgList.get(0));
            textMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && picMsgList != null && picMsgList.size() > 0) {
            //保存在http请求过程中接收到的消息
            onGetImageMessage(picMsgList.get(0));
            picMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && audioMsgList != null && audioMsgList.size() > 0) {
            //保存在http请求过程中接收到的消息
            onGetAudioMessage(audioMsgList.get(0));
            audioMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && emojiMsgList != null && emojiMsgList.size() > 0) {
            //保存在http请求过程中接收到的消息
            onGetEmojiMessage(emojiMsgList.get(0));
            emojiMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && customMsgList != null && customMsgList.size() > 0) {
            //保存在http请求过程中接收到的消息
            if (customMsgList.size() > 1 && customMsgList.get(0) instanceof VideoInNoticeMessageEntity
                    && (customMsgList.get(1) instanceof VideoFinishEntity || customMsgList.get(1) instanceof VideoBreakMessageEntity)) {
                //如果消息集合中前两条为在线通知+视频通知取消或者在线通知+视频结束通知
                customMsgList.remove(0);
                onGetCustomMessage(customMsgList.get(0));
                customMsgList.remove(0);
            } else {
                onGetCustomMessage(customMsgList.get(0));
                customMsgList.remove(0);
            }

        }
    }

    //更新通知消息数量
    public void onEventMainThread(NotificationEvent notificationEvent) {
        refreshBadgeView();
    }

    /**
     * 刷新Tab消息提示数量
     */
    private void refreshBadgeView() {
        // The badge lives on tab 1. If that child is missing or not a BottomBarTab, getChildAt
        // gives null or another view, the instanceof check fails, and nothing is updated.
        if (!(mainBarGroup.getChildAt(1) instanceof BottomBarTab)) {
            return;
        }
        BottomBarTab bottomBarTab = (BottomBarTab) mainBarGroup.getChildAt(1);
        // This local is the message module's NotificationManager and shadows the Android
        // notificationManager field within this method.
        com.wellebex.message.v1.manager.NotificationManager notificationManager = new com.wellebex.message.v1.manager.NotificationManager();
        // Stays null when no user is logged in and is passed on as null.
        String usId = null;
        if (WellebexUserManager.isUserRealLogined()) {
            usId = WellebexUserManager.getInstance().getUsId();
        }
        List<MessageContactDB> msgContactList = notificationManager.getNotificationContacts(usId);
        int msgNum = 0;
        if (!Handler_Verify.isListTNull(msgContactList)) {
            for (int i = 0; i < msgContactList.size(); i++) {
                MessageContactDB messageContactDB = msgContactList.get(i);
                // Type 1 adds the contact's stored unread count, type 2 counts unread messages for
                // its order id, and type 3 adds countConsUnReadNum. Other types add nothing.
                if (messageContactDB.getMessageType() == 1) {
                    msgNum += messageContactDB.getUnReadNum();
                } else if (messageContactDB.getMessageType() == 2) {
                    msgNum += MessageDataBaseUtil.countUnReadNumByOrderId(messageContactDB.getOrderId());
                } else if (messageContactDB.getMessageType() == 3) {
                    msgNum += MessageDataBaseUtil.countConsUnReadNum();
                }
            }
        }
        // Badge text: 1 to 9 is padded with spaces (" 5 "), 10 to 99 is plain ("42"), and 100 or
        // more uses a string resource. Zero or less hides the badge and clears its text.
        if (msgNum > 0 && msgNum < 10) {
            bottomBarTab.showBadgeView();
            bottomBarTab.setBadgeViewText(" " + msgNum + " ");
        } else if (10 <= msgNum && msgNum < 100) {
            bottomBarTab.showBadgeView();
            bottomBarTab.setBadgeViewText("" + msgNum);
        } else if (msgNum >= 100) {
            bottomBarTab.showBadgeView();
            bottomBarTab.setBadgeViewText(getString(R.string.wellebex_message_num_99_more));
        } else {
            bottomBarTab.hideBadgeView();
            bottomBarTab.setBadgeViewText("");
        }

    }

    @Override
    public void onUserLogin() {
        //登录成功后，开始同步数据
        MultimediaIMManager.getInstance().initObserveLoginSyncDataStatus();
        doSyncData();
        refreshBadgeView();
    }

    @Override
    public void onUserLogout() {
        // Defaults to true, so a null list or an out-of-range index (the exception is swallowed)
        // still sends the user back to tab 0.
        boolean needPower = true;
        try{
            needPower = fragmentLoginPowerList.get(currentSelectedPosition);
        }catch (Exception e) {}
        if (needPower) {
            if (mainBarGroup != null && mainBarGroup.getChildCount() > 0) {
                if (bottomTabOnClickListener.size() > 0) {
                    // Simulates a tap on tab 0 when the current tab needs login. Example: the user
                    // logs out on tab 3 flagged as needing login and lands on tab 0. If tab 0 is
                    // already selected, the click only logs.
                    bottomTabOnClickListener.get(0).onClick(null);
                }
            }
        }

        //退出登录，断开IM服务器连接
        MultimediaIMManager.getInstance().logoutIMServer();

        refreshBadgeView();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // The login screen was opened with the target position in CURRENT_POSITION. If the
            // result carries a valid position, the click is replayed; the user is now logged in,
            // so the tab is selected.
            if (data != null && data.hasExtra(CURRENT_POSITION)) {
                int clickPosition = data.getIntExtra(CURRENT_POSITION,-1);
                if (clickPosition >= 0
                        && clickPosition < bottomTabOnClickListener.size()
                        && bottomTabOnClickListener.get(clickPosition) != null
                        && mainBarGroup != null
                        && mainBarGroup.getChildAt(clickPosition) != null) {
                    bottomTabOnClickListener.get(clickPosition).onClick(null);
                }
            }
        } else if (requestCode == 3004) {
            //跳转登录
            HashMap<String,String> tokenMap = null;
            if (WellebexUserManager.isUserRealLogined()) {
                tokenMap = new HashMap<>();
                tokenMap.put("access_token", WellebexUserManager.getInstance().getToken());
            }
            if (articleLoginCallBack != null) {
                articleLoginCallBack.onCallBack(new JsResultEntity(true,null,tokenMap).toJsonString());
            }
            setArticleLoginCallBack(null,null);
        } else if (requestCode == 3002
                || requestCode == 3003) {
            // A cancelled or failed pick or capture reports failure to the bridge and clears the
            // callback without loading anything.
            if (resultCode != RESULT_OK) {
                if (articlePhotoCallBack != null) {
                    articlePhotoCallBack.onCallBack(new JsResultEntity(false,"用户主动取消").toJsonString());
                }
                setArticlePhotoCallBack(null,null);
                return;
            }

            String imgPath = null;
            if (requestCode == 3002) {
                imgPath = articlePhotoPath;
            } else if (data != null) {
                Uri originalUri = data.getData(); // 获得图片的uri

                imgPath = ArticleJsImageUtil.getRealFilePath(this, originalUri);
            }
            //加载图片
            ImageLoader.getInstance().loadImage("file://"+imgPath, new DisplayImageOptions.Builder()
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .build(), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            if (articlePhotoCallBack != null) {
                                articlePhotoCallBack.onCallBack(new JsResultEntity(false,"图片加载失败").toJsonString());
                            }
                            setArticlePhotoCallBack(null,null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            try {
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                // Re-encoded as PNG, where the quality value has no effect. The
                                // reported size is the byte length of this PNG output, not of the
                                // source file.
                                loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] buffer = baos.toByteArray();
                                //文件大小（字节）
                                double fileSize = buffer.length;
                                //图片路径处理
                                String fileName = null;
                                try {
                                    fileName = imageUri.substring(imageUri.lastIndexOf("/") + 1, imageUri.length());
                                } catch (Exception e) {}

                                // Base64.DEFAULT inserts line breaks, and they are removed so the
                                // data is a single line.
                                String fileData = Base64.encodeToString(buffer, Base64.DEFAULT).replaceAll("\\n", "");
                                List<JsPhotoResultEntity> photoResultEntities = new ArrayList<>();
                                photoResultEntities.add(new JsPhotoResultEntity(fileName, fileData, fileSize));
                                if (articlePhotoCallBack != null) {
                                    articlePhotoCallBack.onCallBack(new JsResultEntity(true,null,photoResultEntities).toJsonString());
                                }
                            } catch (Exception e) {
                                if (articlePhotoCallBack != null) {
                                    articlePhotoCallBack.onCallBack(new JsResultEntity(false,e.getMessage()).toJsonString());
                                }
                            }  finally {
                                // Runs on success and on exception, so the photo callback is
                                // always cleared after one reply.
                                setArticlePhotoCallBack(null,null);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            if (articlePhotoCallBack != null) {
                                articlePhotoCallBack.onCallBack(new JsResultEntity(false,"图片加载失败").toJsonString());
                            }
                            setArticlePhotoCallBack(null,null);
                        }
                    }
            );
        } else if (requestCode == 3005) {
            if (resultCode == RESULT_OK) {
                // Article QR scan: the raw scanned text is returned on OK, a cancel message
                // otherwise, and the callback is then cleared.
                String result = data.getStringExtra("qrCodeOutputResult");
                if (articleQrCodeCallBack != null) {
                    articleQrCodeCallBack.onCallBack(new JsResultEntity(true,null,result).toJsonString());
                }
            } else {
                if (articleQrCodeCallBack != null) {
                    articleQrCodeCallBack.onCallBack(new JsResultEntity(false,"用户主动取消").toJsonString());
                }
            }
            setArticleQrCodeCallBack(null);
        } else if (requestCode == QRCODE_REQUEST_CODE && resultCode == RESULT_OK) {
            String result = data.getStringExtra("qrCodeOutputResult");
            //扫码结果处理
            if (scanProvider == null) {
                scanProvider = new ScanProvider();
            }
            // The progress dialog is dismissed in both the success and the failure path. On
            // failure, dispatchServerResult gets null data and the user still sees its message as
            // a toast.
            showProgressDialog(this);
            scanProvider.dispatchScanResult(this, result, new IHttpRequestListener<ScanResultRes>() {
                @Override
                public void onSuccess(ScanResultRes data, List<ScanResultRes> dataList, String html) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(MainActivity.this, scanProvider.dispatchServerResult(MainActivity.this, data));
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(MainActivity.this, scanProvider.dispatchServerResult(MainActivity.this, null));
                }
            });
        }
    }

    @Override
    public void finish() {
        // Disconnects IM without clearing the user, then cancels every recorded notification id
        // (null ids skipped) before finishing.
        MultimediaIMManager.getInstance().logoutIMServerWithOutClearUser();
        List<Integer> notificationList = MessageManager.getInstance().getNotificationIdList();
        if (notificationManager != null && !Handler_Verify.isListTNull(notificationList)) {
            for (Integer notificationId : notificationList) {
                if (notificationId !=null ) {
                    notificationManager.cancel(notificationId);
                }
            }
        }
        super.finish();
    }

    public void onEventMainThread(DiscoverUpdateEvent discoverUpdateEvent) {
        // Needs more than three tabs with tab 2 as a BottomBarTab. The badge appears only when tab
        // 2 is not selected and the count is positive. Example: 7 shows "7", 150 shows "99+".
        if (mainBarGroup != null && mainBarGroup.getChildCount() > 3
                && mainBarGroup.getChildAt(2) != null
                && mainBarGroup.getChildAt(2) instanceof BottomBarTab) {
            BottomBarTab disCoverTabView = (BottomBarTab) mainBarGroup.getChildAt(2);
            if (!disCoverTabView.isSelected()
                    && discoverUpdateEvent.getUnReadNum() > 0) {

                String unReadNum;
                if (discoverUpdateEvent.getUnReadNum() >= 100) {
                    unReadNum = "99+";
                } else {
                    unReadNum = String.valueOf(discoverUpdateEvent.getUnReadNum());
                }
                disCoverTabView.setBadgeViewText(unReadNum);
                disCoverTabView.showBadgeView();
            } else {
                disCoverTabView.setBadgeViewText("");
                disCoverTabView.hideBadgeView();
            }
        }
    }

    @Override
    public void setArticlePhotoCallBack(WellebexCallBackFunction callBackFunction, String photoPath) {
        // Passing null for both arguments clears the pending photo request, which onActivityResult
        // does after each reply.
        articlePhotoCallBack = callBackFunction;
        articlePhotoPath = photoPath;
    }

    @Override
    public void setArticleLoginCallBack(WellebexCallBackFunction callBackFunction, String articleReurl) {
        articleLoginCallBack = callBackFunction;
    }

    @Override
    public void setArticleQrCodeCallBack(WellebexCallBackFunction callBackFunction) {
        articleQrCodeCallBack = callBackFunction;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the three sources registered in initLayout, cancels recorded
        // notifications, and dismisses the title popup if it is showing.
        WellebexUserManager.getInstance().unRegister(this);
        MultimediaIMManager.getInstance().unRegisterIMObserver(this);
        EventBus.getDefault().unregister(this);
        List<Integer> notificationList = MessageManager.getInstance().getNotificationIdList();
        if (notificationManager != null && !Handler_Verify.isListTNull(notificationList)) {
            for (Integer notificationId : notificationList) {
                if (notificationId !=null ) {
                    notificationManager.cancel(notificationId);
                }
            }
        }
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
        super.onDestroy();
    }

    /**
     * Click handler for one bottom tab. It holds that tab's index and config entity and switches
     * the activity to that tab.
     */
    private class BarTabClickListener implements View.OnClickListener {
        private int clickPosition;
        private BottomBarTabConfigEntity tabInfo;
        public BarTabClickListener(int barTabPosition, BottomBarTabConfigEntity barTabInfo) {
            this.clickPosition = barTabPosition;
            this.tabInfo = barTabInfo;
        }

        @Override
        public void onClick(View v) {
            // 点击发现Tab时通知重新加载
            if (clickPosition == 2) {
                EventBus.getDefault().post(new DiscoverReloadEvent());
            }
            if (clickPosition != currentSelectedPosition) {
                //TAB有更改
                if (tabInfo.isNeedLogined() && !WellebexUserManager.isUserRealLogined()) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put(CURRENT_POSITION, clickPosition);
                    openLoginActivityForResult(param,LOGIN_REQUEST_CODE);
                } else {
                    // The flags are assigned first, then setSelectedBaseInfo applies them, then
                    // setSelectedTab switches the fragment and records the new position.
                    toolBarTitle = tabInfo.getToolBarTitle();
                    isShowToolBar = tabInfo.isShowToolBar();
                    isShowScanBtn = tabInfo.isShowScanBtn();
                    isCanSlide = tabInfo.isCanSlide();
                    isShowSearchBtn = tabInfo.isShowSearchBtn();
                    isTitleClickAble = tabInfo.isTitleClickAble();
                    setSelectedBaseInfo();
                    setSelectedTab(clickPosition);
                }
            } else {
                Ioc.getIoc().getLogger().i("点击的是同一个Tab");
            }
        }
    }


}
