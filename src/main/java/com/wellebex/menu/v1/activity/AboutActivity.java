package com.wellebex.menu.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.MenuRequestManager;
import com.wellebex.netbus.v1.response.menu.AboutMsgRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Description: 关于
 */
public class AboutActivity extends WellebexBaseActivity {
	
	/**连续点击次数达到此值时进入开发者模式**/
	private static final int GOAL_COUNT = 10;
	
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ImageView aboutLogoIv;
	@InjectView
	private TextView aboutNameTv;
	@InjectView
	private View aboutRlHosIntro;
	@InjectView
	private View aboutRlStatement;
	@InjectView
	private TextView aboutCopyRightTv;
	@InjectView
	private View aboutEvaluationTv;
	
	/**
	 * Built on the first logo load and reused after that.
	 */
	private DisplayImageOptions imageOption;
	
	/**上一次的点击时间**/
	private long lastClickTime = 0;
	/**当前连续点击次数**/
	private int curClickTimes = 0;
	/**简介**/
	private String remark = null;
	/**免责声明**/
	private String statement = null;
	/**评价信息**/
	private String evaluation = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_about_v1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		ViewGroup.LayoutParams lp = aboutLogoIv.getLayoutParams();
		// The logo is square and sized at PixValue.width() divided by 4.5. Example: 1080 gives 240
		// by 240.
		lp.width = (int) (PixValue.width() / 4.5);
		lp.height = lp.width;
		aboutEvaluationTv.setOnClickListener(viewOnClickListener);
		// The tap counter is attached only in debug, so in other builds the logo never leads to
		// developer settings.
		if(Ioc.getIoc().isDebug()){
			aboutLogoIv.setOnClickListener(viewToDebugClickListener);
		}
		getAboutUsMsg();
	}
	
	/**
	 * 获取关于我们信息
	 */
	private void getAboutUsMsg(){
		showProgressDialog(this);
		MenuRequestManager.getAboutMsgRes(this, new IHttpRequestListener<AboutMsgRes>() {
			
			@Override
			public void onSuccess(AboutMsgRes data,
					List<AboutMsgRes> dataList, String orignalJson) {
				// The dialog is dismissed on both outcomes. On failure the layout keeps its
				// defaults; the network layer shows the message.
				cancelProgressDialog();
				if(data != null){
					doSuccessEvent(data);
				}
			}

			@Override
			public void onFail(String failKind, String detailKind) {
				cancelProgressDialog();
			}
		});
	}
	
	/**
	 * 处理访问成功事件
	 * @param data
	 */
	private void doSuccessEvent(AboutMsgRes data){
		// Each blank field leaves its layout default in place. The intro and statement rows are
		// made visible and clickable only once their text arrives.
		if(!Handler_String.isBlank(data.getFb1())){
			initImageDisplayOption();
			ImageLoader.getInstance().displayImage(data.getFb1(), aboutLogoIv, imageOption);
		}
		if(!Handler_String.isBlank(data.getName())){
			aboutNameTv.setText(data.getName());
		}
		if(!Handler_String.isBlank(data.getCateValue())){
			this.remark = data.getCateValue();
			aboutRlHosIntro.setVisibility(View.VISIBLE);
			aboutRlHosIntro.setOnClickListener(viewOnClickListener);
		}
		if(!Handler_String.isBlank(data.getMeno())){
			this.statement = data.getMeno();
			aboutRlStatement.setVisibility(View.VISIBLE);
			aboutRlStatement.setOnClickListener(viewOnClickListener);
		}
		StringBuffer copyRightSb = new StringBuffer();
		if(data.getCopyright() != null){
			copyRightSb.append(data.getCopyright()).append("\n");
		}
		if(data.getCopyrightEng() != null){
			copyRightSb.append(data.getCopyrightEng());
		}
		aboutCopyRightTv.setText(copyRightSb.toString());
	}
	
	/**
	 * 初始化ImageLoader显示项
	 */
	private void initImageDisplayOption(){
		// The options are created only once. The app logo shows while loading, for an empty URI
		// and when loading fails.
		if(imageOption == null){
			imageOption = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageOnLoading(R.drawable.wellebex_app_logo)
				.showImageForEmptyUri(R.drawable.wellebex_app_logo)
				.showImageOnFail(R.drawable.wellebex_app_logo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		}
	}
	
	/**
	 * 界面点击事件
	 */
	OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		
		@Override
		public void onClickEffective(View v) {
			if(v.getId() == R.id.aboutRlHosIntro){//简介
				BaseJSONObject param = new BaseJSONObject();
				// The intro passes its text as content along with a title. The statement below
				// passes its value as a URL and no title.
				param.put("menuStateMentContent", remark);
				param.put("menuStateMentTitle", getString(R.string.wellebex_menu_intro_name));
				openNewActivity(MenuActionContants.ACTION_MENU_STATEMENT_V1.val(), param);
			} else if(v.getId() == R.id.aboutRlStatement){//免责声明
				BaseJSONObject param = new BaseJSONObject();
				param.put("menuStateMentUrl", statement);
				openNewActivity(MenuActionContants.ACTION_MENU_STATEMENT_V1.val(), param);
			} else if(v.getId() == R.id.aboutEvaluationTv){//去评分
				try {
					// Starting the market link throws when no app can handle it. The catch then
					// opens the evaluation page if a URL is held, and shows a toast otherwise.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {
					if(!Handler_String.isBlank(evaluation)){
						BaseJSONObject param = new BaseJSONObject();
						param.put("menuStateMentTitle", getString(R.string.wellebex_menu_evaluate_name));
						param.put("menuStateMentUrl", evaluation);
						openNewActivity(MenuActionContants.ACTION_MENU_STATEMENT_V1.val(), param);
					} else {
						ToastUtil.showCustomToast(AboutActivity.this, R.string.wellebex_about_no_market_hint);
					}
				}
			}
		}
	};
	
	/**
	 * 用于进入开发者模式
	 */
	View.OnClickListener viewToDebugClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.aboutLogoIv){
				long curClickTimeStamp = System.currentTimeMillis();
				// lastClickTime starts at 0, so the first tap gives a very large interval and
				// resets the count to 1.
				long lastInterVal = curClickTimeStamp - lastClickTime;
				lastClickTime = curClickTimeStamp;
				// Taps less than 500 ms apart extend the run. A slower tap starts a new run at 1.
				if(lastInterVal > 0 && lastInterVal < 500){
					curClickTimes ++;
				} else {
					curClickTimes = 1;
				}
				// Example: the fifth quick tap shows that 5 more are needed and the ninth shows 1.
				// The tenth opens developer settings and sets the count back to 1.
				if(curClickTimes >= 5 && curClickTimes < GOAL_COUNT){
					ToastUtil.showCustomToast(AboutActivity.this, "再点" + (GOAL_COUNT - curClickTimes) + "进入开发者模式");
				} else if (curClickTimes == GOAL_COUNT){
					curClickTimes = 1;
					openNewActivity(MenuActionContants.ACTION_MENU_DEBUGSETTING_V1.val());
				}
			}
		}
	};

}
