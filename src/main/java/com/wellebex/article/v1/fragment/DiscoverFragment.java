/*
 * Shows a web page that is refreshed only on request, inside a swipe-refresh layout. initLayout
 * builds the page address by formatting a dynamic-config template with the current hospital id,
 * then hands it to initSettingAndLoadUrl. The canReload flag records whether a reload is pending.
 * It is set when the fragment starts offline, and it is later overwritten by DiscoverUpdateEvent.
 * A DiscoverReloadEvent runs onRefresh only while that flag is set and the network is up. The
 * EventBus registration made in initLayout is undone in onDestroy.
 */
package com.wellebex.article.v1.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.wellebex.R;
import com.wellebex.article.v1.entity.DiscoverReloadEvent;
import com.wellebex.article.v1.entity.DiscoverUpdateEvent;
import com.wellebex.article.v1.fragment.base.ArticleDetailFragment;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.util.NetStatusUtil;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import de.greenrobot.event.EventBus;

public class DiscoverFragment extends ArticleDetailFragment implements SwipeRefreshLayout.OnRefreshListener
{
    @InjectView
    private SwipeRefreshLayout articleSwipeRefreshView;
    @InjectView
    private View articleDivideSpace;
    
    /**
     * True means a reload is pending; it is cleared right after a reload is started from
     * DiscoverReloadEvent.
     */
    boolean canReload = false;
    

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_discover_detail_v1;
    }
    
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initLayout()
    {
        // This registration is paired with unregister in onDestroy, and EventBus delivers the
        // onEventMainThread methods below on the main thread.
        EventBus.getDefault().register(this);
        
        // The spacer is made exactly as tall as the parent's toolbar, which pushes the content
        // below it.
        articleDivideSpace.getLayoutParams().height = mParent.getToolBarHeight();
        articleSwipeRefreshView.setColorSchemeColors(getResources().getColor(R.color.wellebex_app_color_primary));
        articleSwipeRefreshView.setOnRefreshListener(this);
        
        // The software layer is applied only on API 11 or later and only when a custom web view
        // exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getCustomWebView() != null)
        {
            getCustomWebView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        // The chrome client always stays null, and the other two stay null if their string lookup
        // throws.
        String articleWebViewClient = null, articleWebChromeClient = null, articleJavascriptInterface = null;
        try
        {
            // If the lookup or the format throws, articleUrl keeps whatever value it had;
            // onRefresh rebuilds it when it is blank.
            String cannelWeb = DynamicConfigUtil.getSysConfig("other", "2", "otherFoundWebAddr");
            articleUrl = String.format(cannelWeb, WellebexServerManager.getWellebexHosId());
        }
        catch(Exception e)
        {
            Ioc.getIoc().getLogger().e(e);
        }
        try
        {
            articleWebViewClient = getString(R.string.wellebex_article_module_advert_webviewclient);
            articleJavascriptInterface = getString(R.string.wellebex_article_module_advert_javascriptinterface);
        }
        catch(Exception e)
        {
            Ioc.getIoc().getLogger().e(e);
        }
        
        initSettingAndLoadUrl(articleWebViewClient, articleWebChromeClient, articleJavascriptInterface);
        
        // Starting without a network marks a reload as pending, so the first DiscoverReloadEvent
        // seen with a network reloads the page.
        canReload = NetStatusUtil.isNetworkAvailable(mParent) ? false : true;
        // With the pull gesture turned off, this class reaches onRefresh through
        // DiscoverReloadEvent.
        articleSwipeRefreshView.setEnabled(false);
    }

    @Override
    public void onRefresh()
    {
        if(articleWebView != null)
        {
            try
            {
                //如果Fragment加载article url失败，则进行处理
                if (Handler_String.isBlank(articleUrl))
                {
                    String cannelWeb = DynamicConfigUtil.getSysConfig("other", "2", "otherFoundWebAddr");
                    articleUrl = String.format(cannelWeb, WellebexServerManager.getWellebexHosId());
                }
                // Any exception while rebuilding the address or loading it falls back to reloading
                // the page already shown.
                articleWebView.loadNorUrl(articleUrl);
            }
            catch(Exception e)
            {
                articleWebView.reload();
            }
        }
    }
    
    public void onEventMainThread(DiscoverUpdateEvent event)
    {
        // This overwrites the flag. For example, 3 unread sets it true, and a later 0 clears it,
        // which also cancels a reload that was pending from an offline start.
        canReload = 0 < event.getUnReadNum();
    }
    
    public void onEventMainThread(DiscoverReloadEvent event)
    {
        // The flag is cleared only after a reload actually starts, so while offline the reload
        // stays pending for the next event.
        if(canReload && NetStatusUtil.isNetworkAvailable(mParent))
        {
            onRefresh();
            canReload = false;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
