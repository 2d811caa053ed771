/*
 * Shows the help and feedback page in a web view. initLayout sets up the web view with a no-cache
 * header and a web client, then calls getHelpMsg. getHelpMsg requests the address of the static
 * page and switches the screen to the success, empty or failure view. Clicking the failure view
 * calls getHelpMsg again, so each retry goes through the same path.
 */
package com.wellebex.menu.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.menu.v1.web.MenuAdvertWebClient;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 问题及反馈
 */
public class HelpActivity extends WellebexBaseActivity {
	
	@InjectView
	private Toolbar wellebexToolBar;
	
	@InjectView
	private CustomWebView helpContentWebview;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_help_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		initWholeView(R.id.helpContentWebview, null);
		HashMap<String, String> headersMap = new HashMap<String, String>();
		// Asks the server for a fresh copy of the page instead of a cached one.
		headersMap.put("Cache-Control", "no-cache");
		helpContentWebview.setHeader(headersMap);
		helpContentWebview.setWebViewClient(new MenuAdvertWebClient());
		getHelpMsg();
	}
	
	/**
	 * 获取问题反馈信息
	 */
	private void getHelpMsg(){
		startProgress();
		MainRequestManager.getHosStaticHtml(this, MainRequestManager.StaticHtmlType.Function, new IHttpRequestListener<StaticHtmlRes>() {
			
			@Override
			public void onSuccess(StaticHtmlRes data,
					List<StaticHtmlRes> dataList, String orignalJson) {
				endProgress();
				// A null response or a blank URL shows the empty view instead of loading anything.
				if(data != null && !Handler_String.isBlank(data.getUrl())){
					setViewByStatus(SUCCESS_VIEW);
					helpContentWebview.loadUrl(data.getUrl());
				} else {
					setViewByStatus(EMPTY_VIEW);
				}
			}
			
			@Override
			public void onFail(String failKind, String detailKind) {
				endProgress();
				// Every failure attaches a new retry listener to the returned failure view.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
					
					@Override
					public void onClickEffective(View v) {
						getHelpMsg();
					}
				});
			}
		});
	}

	@Override
	public void onDestroy() {
		// The web view is torn down first, before the activity's own destruction runs.
		helpContentWebview.onDestroy();
		super.onDestroy();
	}
}
