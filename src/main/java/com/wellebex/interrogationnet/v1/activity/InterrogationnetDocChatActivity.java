/*
 * Shows the chat screen for one consultation or "my doctor" conversation, with a two-party video
 * call drawn over it. Intent extras pick one of two start paths. With no video source flag, the
 * screen loads the record detail, then the patient detail, works out whether follow-up is allowed,
 * and mounts the chat fragment with those values as arguments. With a flag, it skips loading and
 * joins the video room at once. The click listener, IM message handler, video callbacks and
 * EventBus handlers all share the controller, key, channel and join flags, and leaveVideo resets
 * all of them.
 */
package com.wellebex.interrogationnet.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.InterrogationnetActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.event.NotificationEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.event.VideoResponseResolutionEvent;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.interrogationnet.v1.contants.InterrogationnetContants;
import com.wellebex.interrogationnet.v1.enums.InterrogationnetEnums;
import com.wellebex.interrogationnet.v1.fragment.InterrogationnetChatMsgFragment;
import com.wellebex.interrogationnet.v1.util.InterrogationnetChatUtil;
import com.wellebex.interrogationnet.v1.util.InterrogationnetToolsMethod;
import com.wellebex.multimedia.animation.MultimediaAnimation;
import com.wellebex.multimedia.callback.MultimediaDataInteractionCallBack;
import com.wellebex.multimedia.callback.MultimediaVideoCallback;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaVideoController;
import com.wellebex.multimedia.controller.impl.MultimediaVideoForAgoreController;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoResponseResolutionEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.errcode.MultimediaVideoErrorCode;
import com.wellebex.multimedia.listener.MultimediaAnimationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.InterrogationnetRequestManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;
import com.wellebex.netbus.v1.response.message.MessageMyDocRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 首页消息－医网信息－消息聊天二级页面
 */
public class InterrogationnetDocChatActivity extends WellebexBaseActivity
		implements IUserStatusListener, MultimediaDataInteractionCallBack {

	/** 页面头 */
	@InjectView
	private Toolbar wellebexToolBar;
	/** 自己视频视图区域 */
	@InjectView
	private LinearLayout frame_local_area;
	/** 对面视频视图区域 */
	@InjectView
	private LinearLayout frame_remote_area;
	/** 挂断按钮 */
	@InjectView
	private Button onlineBtnVideoEndses;
	/** 切换摄像头按钮 */
	@InjectView
	private View onlineCarSwitchLayout;
	/** 点击布局，返回缩小窗体按钮 */
	@InjectView
	private View onlineShrinkSwitchLayout;
	/** 根布局 */
	@InjectView
	private LinearLayout onlineVideoSuperRootLayout;
	/** 视频上层布局 */
	@InjectView
	private View onlineVideoLayout;

	/** 视频key */
	private String key;
	/** 视频房间号 */
	private String channel;
	/** consID */
	private long orderId;
	/** 会话类型 */
	private String classType;
	/** 就诊人id */
	private long patId;
	/** 就诊人名称 */
	private String patName;
	/** 身份证号 */
	private String idCardNo;
	/** 医生Id */
	private long docId;
	/** 医生姓名 */
	private String docName;
	/** 医生头像 */
	private String docPic;
	/** 医生职称 */
	private String docTitle;
	/** 医生科室 */
	private String docSect;
	/** 是否是全科医生 */
	private boolean isGeneralDoc = false;
	/** 创建时间 */
	private String createTime;
	/**
	 * 完成时间 <br/>
	 * 咨询是否是可追问状态则根据完成时间判断
	 */
	private String finishTime;
	/** 过期时间 */
	private String expireTime;
	/** 医网(咨询)状态 */
	private String consStatus;
	/** 咨询异常关闭提示语 */
	private String excMsg;
	/** 是否显示赞标识:false显示不点亮,true显示点亮 */
	private boolean likeFlag = false;
	/** 是否显示赞标识:false不显示标识，true显示标识 */
	private boolean needLikeFlag = false;
	/** 咨询类型 */
	private String consType;
	/** 医生第一条回复时间 */
	private String docFirstReplyTime;
	/** 咨询是否可以追问，true:可追问状态(进行中和24小时完成的)false:不可追问状态(更新过期和24小时后完成) */
	private boolean isReadLocalInfo = false;
	/** fragmentManager */
	private FragmentManager fragmentManager;

	/**
	 * Set in initFragment only when the fragment implements the interface, so it stays null until
	 * detail loading finishes and on the video-only entry path; every use checks for null.
	 */
	private MultimediaDataInteractionCallBack dataInteractionCallBack;
	/** 此时时间 */
	private long nowTime;
	/** 是否有视频聊天标识 */
	private boolean isHasVideoAdd = false;

	/**
	 * Set true in onJoinVideo when this side's own join succeeds. Together with isHasVideoAdd it
	 * tells leaveVideo whether the call ever connected; leaveVideo clears both.
	 */
	private boolean isHasVideoAddForMe = false;

	/** 会话Id */
	private String sessionId;

	/**
	 * Layout resource for this screen, handed to the base activity.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_interrogationnet_chat_v1;
	}

	/** 从哪里进来的Activity的标识 */
	private Integer fromSource;

	/** 视频入口标识，-1表示非视频入口 */
	private Integer videoSource;

	@Override
	protected void initLayout() {
		// statusBarHeight is zeroed only for the setToolBar call and then restored. The toolbar is
		// set up as if the status bar had no height, while the inherited field keeps its value for
		// other uses.
		int tempStatusBarHeight = statusBarHeight;
		statusBarHeight = 0;
		setToolBar(wellebexToolBar);
		statusBarHeight = tempStatusBarHeight;
		// Multi-line is needed because setChatTitle may add a second line after "\n".
		getTitleView().setSingleLine(false);
		// Centres the title, possibly two lines.
		getTitleView().setGravity(Gravity.CENTER_HORIZONTAL);
		setBackAwayMode(BackAwayContants.Confirm);
		// Both registrations are undone in onDestroy. EventBus delivers the two onEventMainThread
		// handlers below, and the user manager calls onUserLogout.
		WellebexUserManager.getInstance().register(this);
		EventBus.getDefault().register(this);
		// getBundleData is false only when there is no intent, in which case nothing loads. A
		// videoSource of -1 means a normal chat entry.
		if (getBundleData()) {
			if (videoSource == -1) {
				getRecordDetailRes();
			} else {
				// The video-only entry loads no record and adds no chat fragment. The shrink
				// control is hidden because there is no chat to shrink to.
				onlineShrinkSwitchLayout.setVisibility(View.GONE);
				initListener();
				joinVideo();
			}
		}
	}

	/**
	 * 获取上个页面传递过来的值
	 * 
	 * @return
	 */
	private boolean getBundleData() {
		// Returns true whenever an intent exists, even if every extra is missing. A missing consId
		// becomes -1, which getRecordDetailRes treats as "no id" and sends as null.
		boolean isCanAction = false;
		Intent intent = getIntent();
		if (intent != null) {
			orderId = intent.getLongExtra("consId", -1);
			consType = intent.getStringExtra("consType");
			// consType and classType are filled from each other. A known consType gives the
			// classType. Otherwise the classType extra is used, and if consType was absent it is
			// then derived from that classType.
			classType = InterrogationnetChatUtil.getClassType(consType);
			if (classType == null) {
				classType = intent.getStringExtra("classType");
			}
			if (classType != null) {
				if (consType == null) {
					consType = InterrogationnetChatUtil.getConsType(classType);
				}
			}
			// A fromSource of 1 makes back navigation offer the return-to-home dialog instead of
			// simply finishing.
			fromSource = intent.getIntExtra("fromSource", -1);
			key = intent.getStringExtra("videoKey");
			channel = intent.getStringExtra("roomNo");
			sessionId = intent.getStringExtra("sessionId");
			videoSource = intent.getIntExtra("videoSourceFlag", -1);
			isCanAction = true;
		}
		return isCanAction;
	}

	/**
	 * 获取信息具体信息
	 */
	private void getRecordDetailRes() {
		// Picks the request by classType: MYP loads the doctor list, a consult type loads the
		// consultation detail, and anything else just closes the progress dialog. Each success
		// path hands over to getPatientDetailRes, which then owns closing the dialog. Every
		// failure or empty branch closes it here.
		Long consId = null;
		showProgressDialog(this);
		if (MessageClassType.MYP.getClassType().equals(classType)) {
			if (orderId != -1) {
				consId = orderId;
			}

			MessageRequestManager.getMyDocListRes(this, consId,
					new IHttpRequestTimeListener<MessageMyDocRes>() {

						@Override
						public void onSuccess(MessageMyDocRes data, List<MessageMyDocRes> dataList, String html,
								String msg, String nowTime) {
							// Only the first list entry is read, and its relation id replaces
							// orderId for all later calls.
							if (!Handler_Verify.isListTNull(dataList)) {
								// nowTime is stored before chaining on, because setReadLocalStatus
								// later measures the 24-hour window against it.
								setNowTime(InterrogationnetToolsMethod.formatDate(nowTime, "yyyy-MM-dd HH:mm:ss"));
								orderId = dataList.get(0).getRelationId();
								patId = dataList.get(0).getPatId();
								patName = dataList.get(0).getPatName();
								docId = dataList.get(0).getDocId();
								docName = dataList.get(0).getDocName();
								docPic = dataList.get(0).getDocHeadPhoto();
								docTitle = dataList.get(0).getMediLevelName();
								docSect = dataList.get(0).getSectName();
								getPatientDetailRes();
							} else {
								cancelProgressDialog();
							}
						}

						@Override
						public void onFail(String exc_kind, String exc_msg) {
							cancelProgressDialog();
						}
					});
		} else if (InterrogationnetChatUtil.isConsult(classType)) {
			if (orderId != -1) {
				consId = orderId;
			}

			// consType is sent along with the id, and the response's consType later replaces the
			// local value.
			InterrogationnetRequestManager.getConsultationByIdRes(this, consId, consType,
					new IHttpRequestTimeListener<ConsultationDetailRes>() {
						@Override
						public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList,
								String html, String msg, String nowTime) {
							if (data != null) {
								setNowTime(InterrogationnetToolsMethod.formatDate(nowTime, "yyyy-MM-dd HH:mm:ss"));
								docId = data.getDocId();
								patId = data.getPatId();
								docName = data.getDocName();
								docTitle = data.getMediLevelName();
								docPic = data.getHeadPhoto();
								docSect = data.getSectName();
								patName = data.getPatName();
								createTime = data.getCreateTime();
								finishTime = data.getFinishTime();
								expireTime = data.getExpireTime();
								consStatus = data.getConsStatus();
								// These flags become true only for the exact string "Y"; null or
								// any other value gives false.
								likeFlag = data.getLikeFlag() != null
										&& "Y".equals(data.getLikeFlag()) ? true : false;
								isGeneralDoc = data.getIsGeneralDoc() != null
										&& "Y".equals(data.getIsGeneralDoc()) ? true : false;
								consType = data.getConsType();
								needLikeFlag = data.getNeedLikeFlag() != null
										&& "Y".equals(data.getNeedLikeFlag()) ? true : false;
								excMsg = data.getExcMsg();
								docFirstReplyTime = data.getDocFirstReplyTime();

								getPatientDetailRes();
							} else {
								cancelProgressDialog();
							}
						}

						@Override
						public void onFail(String exc_kind, String exc_msg) {
							cancelProgressDialog();
						}
					});
		} else {
			cancelProgressDialog();
		}

	}

	/**
	 * 获取就诊人信息
	 */
	private void getPatientDetailRes() {
		// The progress dialog is closed in both outcomes. initViewData runs only when data is
		// non-null, so a null patient response leaves the screen without the chat fragment.
		PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {

			@Override
			public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
				cancelProgressDialog();
				if (data != null) {
					// The patient name from this response replaces the one taken from the record
					// detail.
					idCardNo = data.getIdCardNo();
					patName = data.getPatName();
					initViewData();
				}
			}

			@Override
			public void onFail(String exc_kind, String exc_msg) {
				cancelProgressDialog();
			}
		});
	}

	/**
	 * setReadLocalStatus must run before initFragment, because isReadLocalInfo is copied into the
	 * fragment's arguments. showIMView(false) hides every video area before the chat appears.
	 */
	private void initViewData() {
		setReadLocalStatus();
		initListener();
		showIMView(false);
		initFragment(R.id.multimediaChattingFrame, new InterrogationnetChatMsgFragment());
		showTitleView();
	}

	/**
	 * 设置是否可以问读取本地数据库
	 */
	private void setReadLocalStatus() {
		// A consultation in progress is always open for follow-up. Abnormally closed or finished
		// ones stay open only within 24 hours of finishTime. Every other status is closed.
		if (InterrogationnetEnums.InterrogationnetConsStatus.CONSULTING.status.equals(consStatus)) {
			isReadLocalInfo = true;
		} else if (InterrogationnetEnums.InterrogationnetConsStatus.EXC_CLOSE.status.equals(consStatus)
				|| InterrogationnetEnums.InterrogationnetConsStatus.FINISH.status.equals(consStatus)) {
			// With no finish time the window cannot be measured, so follow-up is treated as
			// closed.
			if (Handler_String.isBlank(finishTime)) {
				isReadLocalInfo = false;
			} else {
				// nowTime is the server time from the detail response, not the device clock.
				// isReadLocalInfo is true only when nowTime minus finishTime lies in [0, 86400000)
				// ms, where 86400000 = 24 * 60 * 60 * 1000: a consultation finished an hour ago
				// sets true, one finished two days ago sets false.
				long judge = nowTime - InterrogationnetToolsMethod.formatDate(finishTime, "yyyy-MM-dd HH:mm:ss");
				// 完成后24小时内仍可追问
				if (judge >= 0 && judge < 86400000L) {
					isReadLocalInfo = true;
				} else {
					isReadLocalInfo = false;
				}
			}
		} else {
			isReadLocalInfo = false;
		}

	}

	/**
	 * 展示titleView
	 */
	private void showTitleView() {
		// Photo-text gives the consultation title with no second line. Triage and great-pat give
		// the free-consultation title, plus a second line only for a general doctor. If consType
		// matched neither, an MYP class gets an empty title with the section as the second line.
		// Any other case shows just the doctor's name.
		String title = "";
		String secondTxt = "";
		if (consType != null && consType.equals(ChatMessageConsType.PHOTO_TEXT.getName())) {// 图文咨询
			title = getResources().getString(R.string.wellebex_multimedia_chattype_consultation);
		} else if (consType != null && (consType.equals(ChatMessageConsType.TRIAGE_CONSULT.getName())
				|| consType.equals(ChatMessageConsType.GREAT_PAT.getName()))) {
			title = getResources().getString(R.string.wellebex_multimedia_chattype_free_consultation);
			if (isGeneralDoc) {
				secondTxt = "全科";
			}
		} else if (MessageClassType.MYP.getClassType().equals(classType)) {// 我的医生
			secondTxt = docSect;
		}
		setChatTitle(title, secondTxt);
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	/**
	 * 设置标题内容
	 * 
	 * @param title
	 */
	private void setChatTitle(String title, String secondTxt) {
		// Nothing is shown while docName is null. With docName "A", title "B" and secondTxt "C",
		// the title reads "AB" with "C" on a second line.
		if (docName != null) {
			StringBuffer sb = new StringBuffer("");
			sb.append(docName).append(title);
			if (!Handler_String.isBlank(secondTxt)) {
				sb.append("\n").append(secondTxt);
			}
			getTitleView().setText(sb);
		}
	}

	/**
	 * 初始化Fragment
	 * 
	 * @param parentViewId
	 * @param fragment
	 */
	private void initFragment(int parentViewId, Fragment fragment) {
		// The fragment is kept as the activity's callback target before it is added, so IM and
		// back-key events reach it.
		try {
			if (fragment instanceof MultimediaDataInteractionCallBack) {
				dataInteractionCallBack = (MultimediaDataInteractionCallBack) fragment;
			}
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			bundle.putLong("consId", orderId);
			bundle.putLong("docId", docId);
			bundle.putLong("patientId", patId);
			bundle.putString("patientName", patName);
			bundle.putString("idCardNo", idCardNo);
			bundle.putString("docName", docName);
			bundle.putString("docTitle", docTitle);
			bundle.putString("docPhoto", docPic);
			bundle.putString("sectionName", docSect);
			bundle.putBoolean("likeFlag", likeFlag);
			bundle.putBoolean("needLikeFlag", needLikeFlag);
			bundle.putString("createTime", createTime);
			bundle.putString("finishTime", finishTime);
			bundle.putString("expireTime", expireTime);
			bundle.putString("consStatus", consStatus);
			bundle.putString("excMsg", excMsg);
			bundle.putBoolean("isReadLocalInfo", isReadLocalInfo);
			bundle.putString("classType", classType);
			bundle.putString("docFirstReplyTime", docFirstReplyTime);
			// Arguments are set before the add, so the fragment reads the loaded consultation
			// values when it is created.
			fragment.setArguments(bundle);
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.add(parentViewId, fragment);
			}
			// commitAllowingStateLoss lets the commit go through even if the network reply arrives
			// after the activity's state was saved.
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			// Any exception is only logged; the screen then stays without a chat fragment.
			Ioc.getIoc().getLogger().e(e);
		}

	}

	/**
	 * 初始化页面事件
	 */
	private void initListener() {
		// All five views share one listener, which branches on the view id. Both entry paths call
		// this method.
		onlineBtnVideoEndses.setOnClickListener(onClickEffectListener);
		onlineCarSwitchLayout.setOnClickListener(onClickEffectListener);
		frame_remote_area.setOnClickListener(onClickEffectListener);
		onlineShrinkSwitchLayout.setOnClickListener(onClickEffectListener);
		onlineVideoSuperRootLayout.setOnClickListener(onClickEffectListener);
	}

	/**
	 * 是否展示对面视频窗体
	 * 
	 * @param isMax
	 */
	private void showIMView(boolean isMax) {
		// Always hides the control overlay and clears the local preview. isMax true keeps the
		// remote frame visible and clickable as a small window. False clears and hides it too.
		onlineVideoSuperRootLayout.setVisibility(View.GONE);
		frame_local_area.removeAllViews();
		frame_local_area.setVisibility(View.GONE);
		if (isMax) {
			frame_remote_area.setEnabled(true);
		} else {
			frame_remote_area.removeAllViews();
			frame_remote_area.setVisibility(View.GONE);
		}
	}

	/**
	 * 展示视频窗体
	 */
	private void showVideoView() {
		onlineVideoSuperRootLayout.setVisibility(View.VISIBLE);
		onlineVideoLayout.setVisibility(View.VISIBLE);
		frame_local_area.setVisibility(View.VISIBLE);
		// Both frames are disabled while full-screen. Only the shrunk state from showIMView(true)
		// re-enables the remote frame, so its click branch can restore the call.
		frame_local_area.setEnabled(false);
		frame_remote_area.setVisibility(View.VISIBLE);
		frame_remote_area.setEnabled(false);
	}

	/**
	 * 设置视频显示的窗体位置
	 * 
	 * @param layout
	 * @param isUpTranslation
	 *            是否是上移动
	 * @param top
	 */
	private void setVideoLayoutPosition(LinearLayout layout, boolean isUpTranslation, int top) {
		// Moves the frame by shifting its top margin: up subtracts, down adds. The left and bottom
		// margins are reset to 0 and the right to 5dp. For example, a margin of 100 shifted up by
		// 40 becomes 60. The parent's params must be FrameLayout.LayoutParams.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
		int topMargin = layoutParams.topMargin;
		if (isUpTranslation) {
			topMargin -= top;
			layoutParams.setMargins(0, topMargin, Handler_System.dip2px(5), 0);
		} else {
			topMargin += top;
			layoutParams.setMargins(0, topMargin, Handler_System.dip2px(5), 0);
		}
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * 设置小窗体
	 * 
	 * @param isSmall
	 */
	private void setVideoLayoutSize(boolean isSmall, final LinearLayout layout) {
		// The small case sizes the frame only after the shrink animation ends: a quarter of the
		// screen width, a fifth of its height, with a top margin of height/8. On 1080x1920 that is
		// 270x384 at top 240. The full case starts the magnify animation and sets full-screen size
		// with zero margins at once.
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
		if (isSmall) {
			new MultimediaAnimation(this, R.anim.wellebex_anim_video_shrink, new MultimediaAnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					DisplayMetrics dMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
					float width = (float) dMetrics.widthPixels / 4;
					float height = (float) dMetrics.heightPixels / 5;
					int top = dMetrics.heightPixels / 8;
					layoutParams.setMargins(0, top, Handler_System.dip2px(5), 0);
					layoutParams.width = (int) width;
					layoutParams.height = (int) height;
					layout.setLayoutParams(layoutParams);
				}
			}).startAnimation(layout);
		} else {
			new MultimediaAnimation(this, R.anim.wellebex_anim_video_magnify, null).startAnimation(layout);
			float width = dMetrics.widthPixels;
			float height = dMetrics.heightPixels;
			int top = 0;
			int left = 0;
			layoutParams.setMargins(top, left, 0, 0);
			layoutParams.width = (int) width;
			layoutParams.height = (int) height;
			layout.setLayoutParams(layoutParams);
		}
	}

	/** 点击事件效果监听 */
	private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {

			int viewId = v.getId();
			if (viewId == R.id.onlineBtnVideoEndses) {
				leaveVideo();

			} else if (viewId == R.id.onlineCarSwitchLayout) {
				if (videoController != null) {
					videoController.switchCamera();
				}

			} else if (viewId == R.id.onlineShrinkSwitchLayout) {
				// Shrinks the call so the chat underneath can be used: the overlay and local
				// preview are hidden and the remote stream becomes a small corner window.
				showIMView(true);
				setVideoLayoutSize(true, frame_remote_area);

			} else if (viewId == R.id.onlineVideoSuperRootLayout) {
				// Tapping the root toggles the control overlay. When it fades out, the local
				// preview moves up by the overlay height minus the status-bar dimension. When it
				// fades back in, the preview moves down by the same amount, so both shifts must
				// stay equal or the preview drifts. With a height of 200 and a dimension of 50, it
				// moves 150 each way.
				if (onlineVideoLayout.getVisibility() == View.VISIBLE) {
					new MultimediaAnimation(InterrogationnetDocChatActivity.this, R.anim.wellebex_anim_fade_out,
							new MultimediaAnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									onlineVideoLayout.setVisibility(View.GONE);
									setVideoLayoutPosition(frame_local_area, true,
											onlineVideoLayout.getHeight() - (int) getResources()
													.getDimension(R.dimen.wellebex_multimedia_dimen_status_height));

								}
							}).startAnimation(onlineVideoLayout);

				} else {

					new MultimediaAnimation(InterrogationnetDocChatActivity.this, R.anim.wellebex_anim_fade_in,
							new MultimediaAnimationListener() {
								@Override
								public void onAnimationEnd(Animation animation) {
									setVideoLayoutPosition(frame_local_area, false,
											onlineVideoLayout.getHeight() - (int) getResources()
													.getDimension(R.dimen.wellebex_multimedia_dimen_status_height));
									onlineVideoLayout.setVisibility(View.VISIBLE);
								}
							}).startAnimation(onlineVideoLayout);

				}

			} else if (viewId == R.id.frame_remote_area) { // 点击窗体，替换窗体位置
				// Tapping the small remote window restores the full call. The fragment closes its
				// panel first, then the local and remote streams are re-attached to their frames.
				if (dataInteractionCallBack != null) {
					dataInteractionCallBack.onGetClosePanelFromVideo();
				}

				if (videoController != null) {
					frame_local_area.removeAllViews();
					videoController.addLocalVideo(frame_local_area);

					frame_remote_area.removeAllViews();
					// The tag holds the uid set in onFirstRemoteVideoDecoded. With no tag, the
					// remote stream has not arrived and the frame stays empty.
					if (frame_remote_area.getTag() != null) {
						int uid = Integer.parseInt(frame_remote_area.getTag().toString());
						videoController.addRemoteVideo(frame_remote_area, uid);
					}
					setVideoLayoutSize(false, frame_remote_area);
				}
				showVideoView();

			}

		}
	};

	/** IM传递过来的消息 */
	@Override
	public void onGetMessageFromIM(BaseCustomMessageEntity customMessageEntity) {

		// Acts only when the invite's room and key differ from the current ones, or no room or key
		// is held. A repeated invite for the pending call is therefore ignored. The new room and
		// key are stored before validation.
		if (customMessageEntity instanceof VideoInNoticeMessageEntity) {// 对方接收我的邀请后返回的消息
			String temp_channel = ((VideoInNoticeMessageEntity) customMessageEntity).getRoomNo();
			String temp_key = ((VideoInNoticeMessageEntity) customMessageEntity).getKey();
			if (Handler_String.isBlank(channel) || Handler_String.isBlank(key) || !channel.equals(temp_channel)
					|| !key.equals(temp_key)) {
				channel = temp_channel;
				key = temp_key;
				if (isVerifyKeyAndRoomNo()) {
					if (dataInteractionCallBack != null) {
						dataInteractionCallBack.onGetClosePanelFromVideo();
					}
					openCallingActivity(key, channel, customMessageEntity.getClassType(),
							customMessageEntity.getSessionId());
				}
			}
		} else if (customMessageEntity instanceof VideoBreakMessageEntity) {// 视频中断消息
			// A break message closes the calling screen if it is open, then ends the call here.
			ActivityManager activityManager = ActivityManager.getActivityManager();
			String activityName = getString(R.string.wellebex_multimedia_video_calling_activity);
			if (activityManager.isActivityExist(activityName)) {
				activityManager.finish(activityName);
			}
			leaveVideo();
		} else if (customMessageEntity instanceof VideoResponseResolutionEntity) {
			// The resolution is applied only while a call exists and the message reports success.
			if (videoController != null) {
				if (((VideoResponseResolutionEntity) customMessageEntity).isResult()) {
					videoController.setVideoResolutionType(
							((VideoResponseResolutionEntity) customMessageEntity).getResolutionType());
				}
			}
		}

	}

	@Override
	public void onGetFinishVideoInvitationEventFromIM() {
		// Closes the calling screen if it is open; the call state here is left unchanged.
		ActivityManager activityManager = ActivityManager.getActivityManager();
		String activityName = getString(R.string.wellebex_multimedia_video_calling_activity);
		if (activityManager.isActivityExist(activityName)) {
			activityManager.finish(activityName);
		}
	}

	@Override
	public void onGetFinishVideoEventFromIM(String desc) {

	}

	@Override
	public void onGetDataLoadingEventFromIM(boolean isLoading) {

	}

	@Override
	public void onGetFinishTreatmentFromIM() {

	}

	/** 关闭面板，未处理时返回false */
	@Override
	public boolean onGetClosePanelFromVideo() {
		// Returns false because this activity has no panel of its own to close.
		return false;

	};

	@Override
	public void onGetClosePlayAudio() {

	};

	/** 是否合法的KEY和ROOMNO */
	private boolean isVerifyKeyAndRoomNo() {
		// The channel is checked before the key, so when both are empty only the empty-channel
		// code is reported. onLocalError only logs these two codes.
		boolean isVerifyTrue = false;
		if (Handler_String.isEmpty(channel)) {
			onLocalError(MultimediaVideoErrorCode.ERR_EMPTY_CHANNEL_NAME.getCode());
		} else if (Handler_String.isEmpty(key)) {
			onLocalError(MultimediaVideoErrorCode.ERR_EMPTY_VENDOR_KEY.getCode());
		} else {
			isVerifyTrue = true;
		}
		return isVerifyTrue;
	}

	/** 开始拨打电话 1.开始视频请求 2.询问用户等待邀请 */
	private void openCallingActivity(String key, String roomNo, String classType, String sessionId) {
		// Does nothing while a calling screen already exists, so a second invite cannot open
		// another one. The chosen call details travel as JSON, and the outcome returns through
		// onActivityResult with REQUEST_CODE_FROMCHATVIEW.
		ActivityManager activityManager = ActivityManager.getActivityManager();
		if (!activityManager.isActivityExist(getString(R.string.wellebex_multimedia_video_calling_activity))) {
			BaseJSONObject intentJson = new BaseJSONObject();
			intentJson.put("docPhoto", docPic);
			intentJson.put("docName", docName);
			intentJson.put("docTitle", docTitle);
			intentJson.put("patientName", patName);
			intentJson.put("patientId", patId);
			intentJson.put("consId", orderId);
			intentJson.put("videoKey", key);
			intentJson.put("roomNo", roomNo);
			intentJson.put("classType", classType);
			intentJson.put("sessionId", sessionId);
			openNewActivityForResult(
					InterrogationnetActionContants.ACTION_INTERROGATIONNET_DOC_CALLING_V1.val(),
					InterrogationnetContants.REQUEST_CODE_FROMCHATVIEW, intentJson);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code matches the one passed in openCallingActivity. On RESULT_OK the other
		// side accepted and this side joins the room. On RESULT_CANCELED key and channel are
		// cleared, so a later invite carrying the same room and key is not dropped by the equality
		// check in onGetMessageFromIM.
		if (resultCode == RESULT_OK && requestCode == InterrogationnetContants.REQUEST_CODE_FROMCHATVIEW) { // 对方接收呼叫请求
															// 我可以加入主播
			joinVideo();
		} else if (resultCode == RESULT_CANCELED && requestCode == InterrogationnetContants.REQUEST_CODE_FROMCHATVIEW) { // 对方拒绝呼叫请求
																		// 我取消了加入主播
			if (key != null) {
				// Clearing both lets onGetMessageFromIM accept the next invite, even for the same
				// room.
				key = null;
			}
			if (channel != null) {
				channel = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private IMultimediaVideoController videoController;

	/** 加入视频聊天 */
	private void joinVideo() {
		// Views are shown and sized first: local small, remote full-screen. Then the controller is
		// built with the key, the room is joined and the local preview attached. The remote stream
		// is added later, in onFirstRemoteVideoDecoded.
		showVideoView();
		setVideoLayoutSize(true, frame_local_area);
		setVideoLayoutSize(false, frame_remote_area);
		videoController = new MultimediaVideoForAgoreController(this, videoCallback);
		videoController.createVideoConnection(key);
		// The join result code is only logged, and the local preview is attached whatever it is.
		int error = videoController.joinVideoRoom(channel);
		Ioc.getIoc().getLogger().e(String.valueOf(error));
		videoController.addLocalVideo(frame_local_area);
	}

	public void onLocalError(int errorCode) {
		// The empty-key and empty-channel codes are only logged. A lost network also shows a
		// toast. Any other code is ignored.
		if (errorCode == MultimediaVideoErrorCode.ERR_EMPTY_VENDOR_KEY.getCode()) {
			Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_empty_vendor_key));
		} else if (errorCode == MultimediaVideoErrorCode.ERR_EMPTY_CHANNEL_NAME.getCode()) {
			Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_empty_channel_name));
		} else if (errorCode == MultimediaVideoErrorCode.ERR_NETWORK_LOST.getCode()) {
			ToastUtil.showCustomToast(this, R.string.wellebex_multimedia_err_network_lost);
			Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_network_lost));
		}
	}

	/** 视频监听 */
	private MultimediaVideoCallback videoCallback = new MultimediaVideoCallback() {

		@Override
		public void onError(final int errorCode) {
			// Each known engine error is only logged and the call is not ended. Unknown codes are
			// ignored.
			if (errorCode == MultimediaVideoErrorCode.ERR_INVALID_VENDOR_KEY.getCode()) {
				Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_invalid_vendor_key));
			} else if (errorCode == MultimediaVideoErrorCode.ERR_INVALID_CHANNEL_NAME.getCode()) {
				Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_invalid_channel_name));
			} else if (errorCode == MultimediaVideoErrorCode.ERR_LOAD_MEDIA_ENGINE.getCode()) {
				Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_load_media_engine));
			} else if (errorCode == MultimediaVideoErrorCode.ERR_LOOKUP_CHANNEL_REJECTED.getCode()) {
				Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_lookup_channel_rejected));
			} else if (errorCode == MultimediaVideoErrorCode.ERR_OPEN_CHANNEL_REJECTED.getCode()) {
				Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_open_channel_rejected));
			} else if (errorCode == MultimediaVideoErrorCode.ERR_START_CAMERA.getCode()) {
				Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_start_camera));
			}
		}

		@Override
		public void onConnectionInterrupted() {

		}

		@Override
		public void onConnectionLost() {
			// leaveVideo changes views, so the work is posted with runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int code = MultimediaVideoErrorCode.ERR_NETWORK_LOST.getCode();
					// The screen's own handler has the lost-network toast and log.
					onLocalError(code);
					leaveVideo();
				}
			});
		}

		@Override
		public void onJoinVideo(String channel, int uid, int elapsed) {// 自己加入视频流成功
			// With isHasVideoAdd, this flag marks the call as connected for leaveVideo.
			isHasVideoAddForMe = true;
		}

		@Override
		public void onLeaveVideo() {

		}

		/** 对方加入视频流成功 */
		@Override
		public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The uid stored in the tag lets the remote frame's click branch attach the
					// same stream again later.
					isHasVideoAdd = true;
					// 初始化时先放对方（大窗体）
					frame_remote_area.setTag(uid);
					videoController.addRemoteVideo(frame_remote_area, uid);
				}
			});
		}

		@Override
		public void onUserOffline(int uid, int reason) {// 对方退出频道
			// The other side left, so the call is ended here and a hang-up toast is shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					leaveVideo();
					ToastUtil.showCustomToast(InterrogationnetDocChatActivity.this,
							R.string.wellebex_multimedia_msg_remote_hangup);
				}
			});
		}

	};

	/** 离开视频聊天 */
	private void leaveVideo() {
		// If either side never joined a running call (no remote frame decoded, or no own join
		// callback), the call counts as not connected. The refusal is reported through the
		// sessionId path when a sessionId exists, otherwise through the chat fragment.
		if (videoController != null && (!isHasVideoAdd || !isHasVideoAddForMe)) {
			// channel is read here, before it is cleared below, so the refusal carries the room it
			// belongs to.
			if (!Handler_String.isBlank(sessionId)) {
				InterrogationnetChatUtil.onGetRefuseVideoEventFromVideo(patId, patName, classType, orderId, channel,
						sessionId);
			} else if (dataInteractionCallBack != null) {
				dataInteractionCallBack.onGetFinishVideoEventFromIM(channel);
			}
		}
		// Nulling the controller makes repeat calls skip both blocks above. It also makes back
		// navigation treat the screen as having no call.
		if (videoController != null) {
			videoController.leaveVideo();
			videoController = null;
		}
		// The flags and the room and key are reset so the next call starts clean, and a new invite
		// is not taken as a duplicate.
		isHasVideoAdd = false;
		isHasVideoAddForMe = false;

		if (channel != null) {
			channel = null;
		}

		if (key != null) {
			key = null;
		}

		// A normal entry falls back to the chat view. A video-only entry has no chat behind it, so
		// the screen finishes.
		if (videoSource == -1) {
			showIMView(false);
		} else {
			finish();
		}
	}

	/**
	 * Confirming ends the call first. It then either offers the return-to-home dialog (fromSource
	 * 1) or finishes. Cancel leaves the call running.
	 */
	private void showIsHangUpDialog() {
		new MaterialDialog.Builder(this).theme(Theme.LIGHT)
				.content(R.string.wellebex_multimedia_video_confirm_back_toast).positiveText(android.R.string.yes)
				.negativeText(android.R.string.cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						leaveVideo();
						if (1 == fromSource) {
							backMainmineView();
						} else {
							finish();
						}
					}
				}).show();
	}

	private void backMainmineView() {
		new MaterialDialog.Builder(this).theme(Theme.LIGHT).content(R.string.wellebex_multimedia_video_back_mytreatlist)
				.positiveText(android.R.string.yes).negativeText(android.R.string.cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The home action is this package's name followed by a string resource,
						// and setPackage limits the intent to this app.
						String homeFlagString = getPackageName()
								+ getString(R.string.wellebex_app_home_activity_action);
						Intent intent = new Intent(homeFlagString);
						intent.setPackage(getPackageName());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The home screen receives initPosition 3, then this screen finishes.
						intent.putExtra("initPosition", 3);
						startActivity(intent);
						finish();
					}
				}).show();
	}

	@Override
	protected void backConfirmEvent() {
		// The fragment stops audio and closes its panel; unlike onKeyDown, the panel result is
		// ignored here. A live call needs confirming in the hang-up dialog. Otherwise the screen
		// leaves, going through the home dialog when fromSource is 1.
		if (dataInteractionCallBack != null) {
			dataInteractionCallBack.onGetClosePlayAudio();
		}
		if (dataInteractionCallBack != null) {
			dataInteractionCallBack.onGetClosePanelFromVideo();
		}
		if (videoController != null) {
			showIsHangUpDialog();
		} else {
			if (1 == fromSource) {
				backMainmineView();
			} else {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled here. If the fragment reports it closed a
		// panel, the key is consumed and nothing else happens. Otherwise the same hang-up or leave
		// choice as backConfirmEvent applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (dataInteractionCallBack != null) {
				dataInteractionCallBack.onGetClosePlayAudio();
			}
			if (dataInteractionCallBack != null && dataInteractionCallBack.onGetClosePanelFromVideo()) {
				return true;
			}
			if (videoController != null) {
				showIsHangUpDialog();
			} else {
				if (1 == fromSource) {
					backMainmineView();
				} else {
					finish();
				}
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onEventMainThread(VideoCloseMessageEvent event) {
		leaveVideo();
	}

	public void onEventMainThread(VideoResponseResolutionEvent event) {
		if (videoController != null) {
			if (event.isResult()) {
				// HD is the default when the event code matches no known type. A code equal to
				// SD's maps to SD.
				MultimediaVideoResolutionType resolutionType = MultimediaVideoResolutionType.HD;
				if (MultimediaVideoResolutionType.HD.getCode() == event.getResolutionTypeCode()) {
					resolutionType = MultimediaVideoResolutionType.HD;
				} else if (MultimediaVideoResolutionType.SD.getCode() == event.getResolutionTypeCode()) {
					resolutionType = MultimediaVideoResolutionType.SD;
				} else if (MultimediaVideoResolutionType.SSD.getCode() == event.getResolutionTypeCode()) {
					resolutionType = MultimediaVideoResolutionType.SSD;
				}
				videoController.setVideoResolutionType(resolutionType);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the consultation id and fromSource are saved; initBundle restores them, defaulting
		// to -1.
		outState.putLong("consId", orderId);
		outState.putInt("fromSource", fromSource);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		orderId = savedInstanceState.getLong("consId", -1);
		fromSource = savedInstanceState.getInt("fromSource", -1);
		super.initBundle(savedInstanceState);
	}

	@Override
	public void finish() {
		// Every finish through this override marks this order's messages read and posts a
		// NotificationEvent, including finishes from leaveVideo and the dialogs.
		MessageDataBaseUtil.updateMessageReadStateByOrderId(String.valueOf(orderId));
		EventBus.getDefault().post(new NotificationEvent());
		super.finish();
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logout ends any call, then calls super.finish, which skips the read-state update and
		// event posting in this class's finish.
		leaveVideo();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Undoes the two registrations made in initLayout.
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
