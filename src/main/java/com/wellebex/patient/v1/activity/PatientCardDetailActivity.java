/*
 * Shows one patient card's details and lets the user start insurance authentication for it or
 * unbind it. The patient and card ids come from the launching intent or the saved state, and both
 * must be non-zero before the detail request runs. A successful load fills the name, number and
 * insurance badge from the psv flag, and only then wires the two action rows. The insurance row
 * asks for fresh card detail and may open the authentication screen with request code 1004, whose
 * result updates the badge. Unbinding posts three refresh events and closes the screen.
 */
package com.wellebex.patient.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.patient.v1.event.PatientCardDeleteEvent;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PatientCardDetailActivity extends WellebexBaseActivity implements IUserStatusListener {
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private TextView patTvCardItemName;
	@InjectView
	private TextView patTvCardItemNo;
	/** 卡是否已经加入医保：医保：Y,无： */
	@InjectView
	private TextView patTvCardItemInsurence;
	/** 需要加入医保则显示，否则隐藏 */
	@InjectView
	private View patRcbDetailInsurence;
	/** 解绑卡功能 */
	@InjectView
	private View patRcbDetailRelease;
	@InjectView
	private CustomNoticeView wellebexNoticeView;

	/**
	 * Zero means the id was not supplied; getInitData and initBundle skip the detail request
	 * unless both ids are non-zero.
	 */
	private long pcId;
	private long patId;
	/**
	 * Null until the detail request succeeds; the delete call takes the card id from it, and
	 * onActivityResult changes its flag.
	 */
	private PatientCardListRes cardData;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_detail_v1;
	}

	/**
	 * 初始化布局内组件
	 */
	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
        // Registering lets onUserLogout close this screen; onDestroy unregisters, so the two calls
        // stay paired.
        WellebexUserManager.getInstance().register(this);
		initWholeView();
		// The notice content is set before the ids are checked, so the notice shows even when no
		// detail request is made.
		wellebexNoticeView.setContent("patient", "3", "reminderPatientRemoveCard");
		if (getInitData()) {
			initData();
		}
	}
	
	/**
	 * Returns true only when both extras are non-zero; for example, an intent with patientCardId
	 * 12 and no patientId leaves patId at 0 and returns false.
	 */
	private boolean getInitData(){
		Intent intent = getIntent();
		if(intent != null){
			pcId = intent.getLongExtra("patientCardId", 0);
			patId = intent.getLongExtra("patientId", 0);
		}
		return pcId != 0 && patId != 0;
	}
	
	/**
	 * Success with null data shows the empty view; failure shows the fail view, and a click on it
	 * calls this method again to retry.
	 */
	private void initData() {
		startProgress();
		// 卡详情接口
		PatientRequestManager.getPatientCardDetailRes(this, patId, pcId, new IHttpRequestListener<PatientCardListRes>() {
			@Override
			public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String html) {
				endProgress();
				if (data != null) {// 有数据
					setViewByStatus(SUCCESS_VIEW);
					cardData = data;
					patTvCardItemName.setText(cardData.getPatCardName());
					patTvCardItemNo.setText(cardData.getPatCardNo());// 卡号
					// 是否加入医保接口
					if (Handler_String.isBlank(cardData.getPsvFlag())) {
						patTvCardItemInsurence.setVisibility(View.INVISIBLE);
						patRcbDetailInsurence.setVisibility(View.GONE);
					} else {
						if ("Y".equals(cardData.getPsvFlag())) {
							patTvCardItemInsurence.setText(R.string.wellebex_pat_list_state_insurenced);
							patTvCardItemInsurence.setBackgroundResource(R.drawable.wellebex_shape_pat_square_enable);
							patTvCardItemInsurence.setVisibility(View.VISIBLE);
						} else if ("E".equals(cardData.getPsvFlag())) {
							patTvCardItemInsurence.setText(R.string.wellebex_pat_list_state_insurenced_disabled);
							patTvCardItemInsurence.setBackgroundResource(R.drawable.wellebex_shape_pat_square_disenable);
							patTvCardItemInsurence.setVisibility(View.VISIBLE);
						} else {
							patTvCardItemInsurence.setText(R.string.wellebex_pat_list_state_uninsurenced);
							patTvCardItemInsurence.setVisibility(View.INVISIBLE);
						}

						if ("Y".equals(cardData.getPsvFlag())) {
							patRcbDetailInsurence.setVisibility(View.GONE);
						} else {
							patRcbDetailInsurence.setVisibility(View.VISIBLE);
						}
					}

					// 设置点击事件
					patRcbDetailInsurence.setOnClickListener(viewOnClickListener);
					patRcbDetailRelease.setOnClickListener(viewOnClickListener);
				} else {// 空
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						initData();
					}
				});
			}
		});
	}

	/**
	 * 点击事件
	 */
	private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// This row changes nothing itself; getCardNewDetailListener decides from the fresh
			// response what happens next.
			if (v.getId() == R.id.patRcbDetailInsurence) {// 加入医保
				showProgressDialog(PatientCardDetailActivity.this);
				PatientRequestManager.getCardNewDetail(PatientCardDetailActivity.this, patId, pcId, getCardNewDetailListener);
			} else if (v.getId() == R.id.patRcbDetailRelease) {// 解绑
				// Nothing is deleted unless the user presses the positive button.
				new MaterialDialog.Builder(PatientCardDetailActivity.this)
						.theme(Theme.LIGHT)
						.content(R.string.wellebex_pat_detail_card_delete_toast)
						.positiveText(android.R.string.yes)
						.negativeText(android.R.string.cancel)
						.positiveColor(getResources().getColor(R.color.wellebex_pat_list_del_positive_color))
						.negativeColor(getResources().getColor(R.color.wellebex_pat_list_del_negative_color))
						.callback(new MaterialDialog.ButtonCallback(){
							@Override
							public void onPositive(MaterialDialog dialog) {
								showProgressDialog(PatientCardDetailActivity.this);
								// The card id comes from the loaded response, not from the pcId
								// field.
								PatientRequestManager.deleteCardRes(PatientCardDetailActivity.this,patId,cardData.getPcId(),new IHttpRequestListener<Boolean>() {
									@Override
									public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
										cancelProgressDialog();
										//刷新头像和就诊人列表
										EventBus.getDefault().post(new PatientRefreshEvent());
										//刷新卡列表
										EventBus.getDefault().post(new PatientCardRefreshEvent());
										//就诊卡删除事件
										EventBus.getDefault().post(new PatientCardDeleteEvent(cardData.getPcId()));
										finish();
									}

									@Override
									public void onFail(String kind, String errMsg) {
										// On failure the dialog closes and the server message is
										// shown in a toast, while the screen stays open.
										cancelProgressDialog();
										ToastUtil.showCustomToast(PatientCardDetailActivity.this, errMsg);
									}
								});
							}
						}).show();
			}
		}
	};

	/**
	 * Authentication opens only when the phone is non-empty, passes vaildPhone and the verify flag
	 * is exactly "Y"; a valid phone with any other flag shows the unverified dialog, a missing or
	 * invalid phone shows the no-authentication dialog, and a null card only closes the progress
	 * dialog.
	 */
	private IHttpRequestTimeListener<PatientCardListRes> getCardNewDetailListener = new IHttpRequestTimeListener<PatientCardListRes>() {
		@Override
		public void onSuccess(PatientCardListRes card, List<PatientCardListRes> cardList, String html, String msg, String nowTime) {
			cancelProgressDialog();
			if (card != null) {
				String phoneNo = card.getPhoneNo();
				if (!Handler_String.isEmpty(phoneNo) && Handler_Verify.vaildPhone(phoneNo)) {// 已认证
					// 是否验证成功
					if (!Handler_String.isBlank(card.getVerifyFlag()) && "Y".equals(card.getVerifyFlag())) {// 当前的卡未做过认证
						BaseJSONObject json = new BaseJSONObject();
						json.put("patientId", patId);
						json.put("patientCardId", card.getPcId());
						json.put("patientCardPhoneNo", phoneNo);
						// The card id sent is the one in this response; request code 1004 is the
						// one onActivityResult checks.
						openNewActivityForResult(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val(), 1004, json);
					} else {
						new MaterialDialog.Builder(PatientCardDetailActivity.this)
								.theme(Theme.LIGHT)
								.cancelable(false)
								.content(R.string.wellebex_pat_card_unverify_toast)
								.positiveText(android.R.string.yes)
								.positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color))
								.show();
					}
				} else {
					new MaterialDialog.Builder(PatientCardDetailActivity.this)
							.theme(Theme.LIGHT)
							.cancelable(false)
							.content(R.string.wellebex_pat_card_no_authenticate_toast)
							.positiveText(android.R.string.yes)
							.positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color))
							.show();
				}
			}
		}

		@Override
		public void onFail(String kind, String errMsg) {
			// A failure dismisses the progress dialog; the network layer shows the message.
			cancelProgressDialog();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This applies the same state as a "Y" flag directly to cardData and the views, with no
		// new request; other codes, a cancelled result or an unloaded card are ignored.
		if (requestCode == 1004 && resultCode == Activity.RESULT_OK && cardData != null) {
			cardData.setPsvFlag("Y");
			patRcbDetailInsurence.setVisibility(View.GONE);
			patTvCardItemInsurence.setText(R.string.wellebex_pat_list_state_insurenced);
			patTvCardItemInsurence.setBackgroundResource(R.drawable.wellebex_shape_pat_square_enable);
			patTvCardItemInsurence.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		// Reads the ids under the same keys that onSaveInstanceState writes, and reloads the
		// detail only when both are non-zero.
		pcId = savedInstanceState.getLong("patientCardId", 0);
		patId = savedInstanceState.getLong("patientId", 0);
		if(pcId != 0 && patId != 0){
			initData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the intent extras, so restore and first launch read the ids the same
		// way.
		outState.putLong("patientCardId",pcId);
		outState.putLong("patientId",patId);
	}
	
	//登出
	@Override
	public void onUserLogout() {
		// Logging out closes this screen; the login callback does nothing.
		finish();
	}
	//登入
	@Override
	public void onUserLogin() {
		
	}
	
	@Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
