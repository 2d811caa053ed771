/*
 * Shows the details of one registration order. The order id comes from the launching intent or
 * from saved state, and loadRegDetail requests the detail and swaps the page between its progress,
 * success, empty and fail views. On success, showRegInfo fills the info rows and builds the
 * visit-time text. It also picks the field shown as a QR code or barcode, formats the fee rows and
 * hands the status buttons to OrderStatusConfig. The page registers with the user manager and
 * EventBus in initLayout and unregisters in onDestroy. It reloads on an update event or a
 * returning activity, and closes on a delete event or logout.
 */
package com.wellebex.register.v1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.RegisterRequestManager;
import com.wellebex.netbus.v1.request.ScheduleRequestManager;
import com.wellebex.netbus.v1.response.register.RegisterDetailRes;
import com.wellebex.register.v1.config.OrderStatusConfig;
import com.wellebex.register.v1.enums.RegCodeFieldEnum;
import com.wellebex.register.v1.event.MyRegDeleteEvent;
import com.wellebex.register.v1.event.MyRegUpdateEvent;
import com.wellebex.register.v1.view.CustomRegInfoView;
import com.wellebex.ui.textview.CustomTextView;
import com.wellebex.zxing.enums.QrCodeTypeEnum;
import com.wellebex.zxing.task.CreateQrCodeTask;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.List;

/**
 * 挂号详情页面
 */
public class RegDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

	/**
	 * 挂号Id
	 */
	private long regId;

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private TextView myRegBtn1;
	@InjectView
	private TextView myRegBtn2;
	@InjectView
	private TextView myRegBtn3;
	@InjectView
	private TextView regDetailTvOrderStatus;
	@InjectView
	private CustomRegInfoView regDetailTvDoc;
	@InjectView
	private CustomRegInfoView regDetailTvOff;
	@InjectView
	private CustomRegInfoView regDetailTvAreaAddr;
	@InjectView
	private CustomRegInfoView regDetailTvTreatDate;
	@InjectView
	private CustomRegInfoView regDetailTvVisitDate;
	@InjectView
	private CustomRegInfoView regDetailTvTreatNo;
	@InjectView
	private CustomRegInfoView regDetailTvClinicRoom;
	@InjectView
	private CustomRegInfoView regDetailTvVisitArea;
	@InjectView
	private CustomRegInfoView regDetailTvWaitArea;
	@InjectView
	private CustomRegInfoView regDetailTvPatName;
	@InjectView
	private CustomRegInfoView regDetailTvVisitPatCard;
	@InjectView
	private CustomRegInfoView regDetailTvWaitPatPhone;
	@InjectView
	private CustomRegInfoView regDetailTvOrderNum;
	@InjectView
	private CustomRegInfoView regDetailTvOrderFou;
	@InjectView
	private CustomRegInfoView regDetailTvPrimeCost;
	@InjectView
	private CustomRegInfoView regDetailTvDiscountCost;
	@InjectView
	private CustomRegInfoView regDetailTvPlatformCost;
	@InjectView
	private CustomRegInfoView regDetailTvOtherFee;
	@InjectView
	private CustomRegInfoView regDetailTvHealCost;
	@InjectView
	private CustomRegInfoView regDetailTvHealTcbxFee;
	@InjectView
	private CustomRegInfoView regDetailTvHealGzzfFee;
	@InjectView
	private CustomRegInfoView regDetailTvOrderFee;
	@InjectView
	private CustomRegInfoView regDetailTvOrderTime;
	@InjectView
	private CustomRegInfoView regDetailTvTakeCert;
	@InjectView
	private TextView regDetailBtnDoc;
	@InjectView
	private ImageView regDetailIvBRCode;
	
	@InjectView
	private View myRegBtnContainer;
	
	@InjectView
	private View regDetailContainerBRCode;
	@InjectView
	private View regDetailLlRemark;
	
	@InjectView
	private View regDetailDivideOne;
	
	@InjectView
	private TextView regDetailTvRemark;
	
	@InjectView
	private View regDetailNoticeContainer;
	
	@InjectView
	private CustomTextView regDetailTvNotice;
	
	/**
	 * Looked up from the inflated toolbar menu rather than injected, and kept hidden until loaded
	 * data supplies a code value to show.
	 */
	private ActionMenuItemView toolBarQrcodeBtn;
	
	/**
	 * 院区Id
	 */
	private long hosDistId;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_detail_v1;
	}

	@Override
	protected void initLayout() {
		// The menu must be inflated before findViewById can return the code button. Hiding it here
		// keeps it from showing before any detail has loaded.
		setToolBar(wellebexToolBar);
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_qrcode);
		toolBarQrcodeBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarRegDetailQrcode);
		toolBarQrcodeBtn.setVisibility(View.GONE);
		// 添加监听身份改变
		WellebexUserManager.getInstance().register(this);
		// These registrations are undone in onDestroy. Without that, logout or a later event would
		// still reach a destroyed page.
		EventBus.getDefault().register(this);
		// 初始化页面状态
		initWholeView(0, R.string.wellebex_reg_detail_nodata, false);
		// 初始化参数
		boolean isValid = getInitData();
		// 加载数据
		if (isValid) {
			// With no valid id, no request is made and the page stays in the initial state set
			// just above.
			loadRegDetail();
		}
	}

	/**
	 * 初始化参数
	 */
	private boolean getInitData() {
		// 获取传入的Intent
		Intent intent = getIntent();
		if (intent != null) {

			// 挂号ID
			regId = intent.getLongExtra("regDetailId", 0);
			// An id of 0 is the default for a missing extra, so it counts as no id.
			if (regId != 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 加载挂号信息
	 */
	private void loadRegDetail() {
		startProgress();
		// Each call shows progress and ends it in both callbacks. The retry listener on the fail
		// view calls this method again, so repeated failures can be retried any number of times.
		RegisterRequestManager.getRegDetailV2Res(this, regId, new IHttpRequestListener<RegisterDetailRes>() {

			@Override
			public void onSuccess(RegisterDetailRes data, List<RegisterDetailRes> dataList, String html) {
				endProgress();
				if (data != null) {
					setViewByStatus(SUCCESS_VIEW);
					// 显示数据
					showRegInfo(data);
				} else {
					setViewByStatus(EMPTY_VIEW);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// This one failure kind shows the empty view instead of the retryable fail view,
				// so no retry is offered for it.
				if ("600160070121999".equals(kind)) {
					setViewByStatus(EMPTY_VIEW);
				} else {
					setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View v) {
							loadRegDetail();
						}
					});
				}
			}
		});
	}

	/**
	 * 显示挂号信息
	 */
	private void showRegInfo(RegisterDetailRes regInfo) {

		// Kept for hosNaviClickListener so navigation opens the hospital district of the order
		// currently shown.
		hosDistId = regInfo.getHosDistId();
		regDetailTvRemark.setText(regInfo.getAccessHandleRemark());
		// The remark row is hidden when the remark is blank, so a blank remark never leaves an
		// empty row.
		regDetailLlRemark.setVisibility(Handler_String.isBlank(regInfo.getAccessHandleRemark()) ? View.GONE : View.VISIBLE);
		// 医生信息
		StringBuilder docInfoSb = new StringBuilder();
		// Blank doctor names fall back to the general-department label. A title is only appended
		// when a doctor name exists, separated by two spaces.
		if (Handler_String.isBlank(regInfo.getDocName())) {
			docInfoSb.append(getString(R.string.wellebex_reg_detail_general_dept_label));
		} else {
			docInfoSb.append(regInfo.getDocName());
			if (!Handler_String.isBlank(regInfo.getTitleShown())) {
				docInfoSb.append("  ").append(regInfo.getTitleShown());
			}
		}
		regDetailTvDoc.setContentText(docInfoSb.toString());

		// 科室信息
		StringBuilder deptInfoSb = new StringBuilder();
		// Either part may be missing. With only a district name, the text starts with the
		// two-space separator.
		if (!Handler_String.isBlank(regInfo.getDeptName())) {
			deptInfoSb.append(regInfo.getDeptName());
		}
		if (!Handler_String.isBlank(regInfo.getHosDistName())) {
			deptInfoSb.append("  ").append(regInfo.getHosDistName());
		}
		regDetailTvOff.setContentText(deptInfoSb.toString());

		// 院区地址
		if (!Handler_String.isBlank(regInfo.getDistAddr())) {
			regDetailTvAreaAddr.setVisibility(View.VISIBLE);
			regDetailTvAreaAddr.setContentTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
			regDetailTvAreaAddr.setContentText(regInfo.getDistAddr());
		} else {
			regDetailTvAreaAddr.setVisibility(View.GONE);
			regDetailTvAreaAddr.setContentText("");
		}

		// 就诊时间
		String treatDate = null;
		String expectTime = null;
		String takeIndexText = null;
		StringBuffer sb = new StringBuffer();
		// Builds the visit date as year-month-day from the expected date. If Handler_Time cannot
		// parse it, the raw value is appended instead.
		if (regInfo.getExpectDate() != null) {
			// 预约日期格式有误时直接显示原值
			try {
				Handler_Time ht = Handler_Time.getInstance(regInfo.getExpectDate());
				sb.append(ht.getYearStr());
				sb.append("-");
				sb.append(ht.getMonthStr());
				sb.append("-");
				sb.append(ht.getDayStr());
			} catch (Exception e) {
				sb.append(regInfo.getExpectDate());
			}
		}
		// A day type matching none of the five codes adds only the two-space separator and no
		// name.
		if (regInfo.getDayType() != null) {
			sb.append("  ");
			if (regInfo.getDayType().equals(ScheduleRequestManager.DayTypeEnum.AM.getCode())) {
				sb.append(ScheduleRequestManager.DayTypeEnum.AM.getName());
			} else if (regInfo.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NOON.getCode())) {
				sb.append(ScheduleRequestManager.DayTypeEnum.NOON.getName());
			} else if (regInfo.getDayType().equals(ScheduleRequestManager.DayTypeEnum.PM.getCode())) {
				sb.append(ScheduleRequestManager.DayTypeEnum.PM.getName());
			} else if (regInfo.getDayType().equals(ScheduleRequestManager.DayTypeEnum.NIGHT.getCode())) {
				sb.append(ScheduleRequestManager.DayTypeEnum.NIGHT.getName());
			} else if (regInfo.getDayType().equals(ScheduleRequestManager.DayTypeEnum.DAY.getCode())) {
				sb.append(ScheduleRequestManager.DayTypeEnum.DAY.getName());
			}
		}
		treatDate = sb.toString();
		sb = null;
		if (!Handler_String.isBlank(regInfo.getExpectStime()) || !Handler_String.isBlank(regInfo.getExpectEtime())) {// 两个不能同时为""才进来
			if (!Handler_String.isBlank(regInfo.getExpectStime()) && !Handler_String.isBlank(regInfo.getExpectEtime())) {// 都不为""
				try {
					sb = new StringBuffer();
					// A value with two colons loses its last three characters, so "08:30:00"
					// becomes "08:30". A value like "08:30" has one colon and is kept whole. Any
					// exception falls back to the raw values joined by "-".
					if (regInfo.getExpectStime().contains(":")
							&& regInfo.getExpectStime().indexOf(":") != regInfo.getExpectStime().lastIndexOf(":")) {
						sb.append(regInfo.getExpectStime().substring(0, regInfo.getExpectStime().length() - 3));
					} else {
						sb.append(regInfo.getExpectStime());
					}
					sb.append("-");
					if (regInfo.getExpectEtime().contains(":")
							&& regInfo.getExpectEtime().indexOf(":") != regInfo.getExpectEtime().lastIndexOf(":")) {
						sb.append(regInfo.getExpectEtime().substring(0, regInfo.getExpectEtime().length() - 3));
					} else {
						sb.append(regInfo.getExpectEtime());
					}
				} catch (Exception e) {
					sb = new StringBuffer(regInfo.getExpectStime()).append("-").append(regInfo.getExpectEtime());
				}
			} else if (!Handler_String.isBlank(regInfo.getExpectStime()) && Handler_String.isBlank(regInfo.getExpectEtime())) {// 开始时间不为"",结束时间为""
				try {
					sb = new StringBuffer();
					if (regInfo.getExpectStime().contains(":")
							&& regInfo.getExpectStime().indexOf(":") != regInfo.getExpectStime().lastIndexOf(":")) {
						sb.append(regInfo.getExpectStime().substring(0, regInfo.getExpectStime().length() - 3));
					} else {
						sb.append(regInfo.getExpectStime());
					}
				} catch (Exception e) {
					sb = new StringBuffer(regInfo.getExpectStime());
				}
			} else if (Handler_String.isBlank(regInfo.getExpectStime()) && !Handler_String.isBlank(regInfo.getExpectEtime())) {// 开始时间为"",结束时间不为""
				try {
					sb = new StringBuffer();
					if (regInfo.getExpectEtime().contains(":")
							&& regInfo.getExpectEtime().indexOf(":") != regInfo.getExpectEtime().lastIndexOf(":")) {
						sb.append(regInfo.getExpectEtime().substring(0, regInfo.getExpectEtime().length() - 3));
					} else {
						sb.append(regInfo.getExpectEtime());
					}
				} catch (Exception e) {
					sb = new StringBuffer(regInfo.getExpectEtime());
				}
			}
			// sb is always set inside this block, so expectTime becomes its text. The empty-string
			// branch does not occur for the three cases handled above.
			if (sb != null) {
				expectTime = sb.toString();
			} else {
				expectTime = "";
			}
		}
		regDetailTvTreatDate.setContentText(treatDate);

		// 修改 "就诊时间"
		String regDetailTvVisitDateTitle = DynamicConfigUtil.getSysConfig("register", "3", "reminderRegDiagTime");
		if (!Handler_String.isBlank(regDetailTvVisitDateTitle)) {
			regDetailTvVisitDate.setTitleText(regDetailTvVisitDateTitle);
		}
		if (sb != null) {
			// 设置断行
			regDetailTvVisitDate.getContentView().setSingleLine(false);
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			ssb.append(sb.toString()).append("\n").append(getString(R.string.wellebex_reg_detail_visit_date_notice));
			// 设置颜色
			ForegroundColorSpan textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.wellebex_app_color_54_black));
			// The span starts one past the time text to skip the newline, so only the notice line
			// gets the smaller grey style. For "08:30-09:00" (11 chars) it starts at 12.
			ssb.setSpan(textColorSpan, sb.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// 设置字体大小
			AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
			ssb.setSpan(textSizeSpan, sb.length() + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			regDetailTvVisitDate.setContentText(ssb);
			regDetailTvVisitDate.setVisibility(View.VISIBLE);
		} else {
			regDetailTvVisitDate.setVisibility(View.GONE);
		}

		// 取号序号
		regDetailTvTreatNo.setVisibility(View.VISIBLE);
		if (regInfo.getTakeIndexStr() != null) {
			// The two leading spaces separate this text when it is appended to the re-order time
			// string below. The row itself shows the number without them.
			takeIndexText = "  " + regInfo.getTakeIndexStr() + "号";
			regDetailTvTreatNo.setContentText(regInfo.getTakeIndexStr() + "号");
		} else {
			regDetailTvTreatNo.setVisibility(View.GONE);
		}

		// 就诊诊室
		if (Handler_String.isBlank(regInfo.getClinicRoom())) {
			regDetailTvClinicRoom.setVisibility(View.GONE);
		} else {
			regDetailTvClinicRoom.setContentText(regInfo.getClinicRoom());
			regDetailTvClinicRoom.setVisibility(View.VISIBLE);
		}

		// 就诊时间与取号序号都隐藏时隐藏分割线
		if (regDetailTvVisitDate.getVisibility() == View.GONE && regDetailTvTreatNo.getVisibility() == View.GONE) {
			regDetailDivideOne.setVisibility(View.GONE);
		} else {
			regDetailDivideOne.setVisibility(View.VISIBLE);
		}

		// 就诊地点
		if (!Handler_String.isBlank(regInfo.getExpectAddr())) {
			regDetailTvVisitArea.setContentText(regInfo.getExpectAddr());
			regDetailTvVisitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_reg_guide, 0);
			// Both the visit and waiting address rows share one navigation listener. It is removed
			// and the guide icon cleared when the address is blank, so a reload never leaves a
			// stale click target.
			regDetailTvVisitArea.getContentView().setOnClickListener(hosNaviClickListener);
		} else {
			regDetailTvVisitArea.setContentText("");
			regDetailTvVisitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			regDetailTvVisitArea.getContentView().setOnClickListener(null);
		}

		// 等候地点
		if (!Handler_String.isBlank(regInfo.getWaitAddr())) {
			regDetailTvWaitArea.setContentText(regInfo.getWaitAddr());
			regDetailTvWaitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_reg_guide, 0);
			regDetailTvWaitArea.getContentView().setOnClickListener(hosNaviClickListener);
			regDetailTvWaitArea.setVisibility(View.VISIBLE);
		} else {
			regDetailTvWaitArea.setContentText("");
			regDetailTvWaitArea.getContentView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			regDetailTvWaitArea.getContentView().setOnClickListener(null);
			regDetailTvWaitArea.setVisibility(View.GONE);
		}

		// 取号凭证
		if (!Handler_String.isBlank(regInfo.getTakePassword())) {
			regDetailTvTakeCert.setContentText(regInfo.getTakePassword());
			regDetailTvTakeCert.setVisibility(View.VISIBLE);
		} else {
			regDetailTvTakeCert.setVisibility(View.GONE);
		}

		// 根据专有字段生成二维码(独立于条形码)--->可生成一个二维码或者条形码或者二者都生成
		String field = RegCodeFieldEnum.REG_CODE_TAKEPASSWORD.getField();
		String type = QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType();
		String title = null;
		// The config value is read as "field,type,title" separated by commas. With fewer than
		// three parts the defaults stay: the take-password field, as both QR code and barcode,
		// with no title.
		String createCodeByField = DynamicConfigUtil.getSysConfig("register", "2", "regCreateCodeByField");
		if (!Handler_String.isBlank(createCodeByField)) {
			try {
				String[] fields = createCodeByField.split(",");
				if (fields.length > 2) {
					field = fields[0];
					type = fields[1];
					title = fields[2];
				}
			} catch (Exception e) {
				// Ignored
			}
		}
		String fieldValue = null;
		// A field name matching none of these leaves fieldValue null. That hides the toolbar code
		// button and the barcode.
		if (field.equals(RegCodeFieldEnum.REG_CODE_ACCESS_REGID.getField())) {
			fieldValue = regInfo.getAccessRegId();
		} else if (field.equals(RegCodeFieldEnum.REG_CODE_ID_CARD_NUM.getField())) {
			fieldValue = regInfo.getIdCardNo();
		} else if (field.equals(RegCodeFieldEnum.REG_CODE_PAT_CARD_NUM.getField())) {
			fieldValue = regInfo.getPatCardNo();
		} else if (field.equals(RegCodeFieldEnum.REG_CODE_TAKEPASSWORD.getField())) {
			fieldValue = regInfo.getTakePassword();
		}
		final String takePassword = fieldValue;
		final String codeType = type;
		final String codeTitle = title;
		// Hidden first so that a reload whose code type lacks a barcode does not keep the previous
		// barcode visible.
		regDetailContainerBRCode.setVisibility(View.GONE);
		if (!Handler_String.isBlank(takePassword)) {
			toolBarQrcodeBtn.setVisibility(View.VISIBLE);
			// The toolbar button opens the code page with the chosen value, type and title. These
			// are captured as finals at the time of this load.
			toolBarQrcodeBtn.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					BaseJSONObject param = new BaseJSONObject();
					param.put("regDetailTakePsw", takePassword);
					param.put("regCodeType", codeType);
					param.put("regCodeTitle", codeTitle);
					openNewActivity(RegisterActionContants.ACTION_REGISTER_REGQRCODE_V1.val(),param);
				}
			});
			// 是否显示条形码只有当生成的类型包含条形码才显示
			if (QrCodeTypeEnum.CODE_QR_AND_BAR.getCodeType().equals(codeType) || QrCodeTypeEnum.CODE_BAR.getCodeType().equals(codeType)) {
				String brLabel;
				if (!Handler_String.isBlank(codeTitle)) {
					// With a title the label reads "title: value". Otherwise the label is the
					// value alone.
					brLabel = codeTitle + ": " + takePassword;
				} else {
					brLabel = takePassword;
				}
				regDetailContainerBRCode.setVisibility(View.VISIBLE);
				CreateQrCodeTask qrTask = new CreateQrCodeTask(this, new CreateQrCodeTask.QrTaskListener() {

					@Override
					public void onQrTaskSuccess(Bitmap bitmap) {
						try {
							// The task result is applied on the listener callback, and any
							// exception while setting the bitmap is logged rather than thrown.
							regDetailIvBRCode.setImageBitmap(bitmap);
						} catch (Exception e) {
							Ioc.getIoc().getLogger().e(e);
						}
					}

					@Override
					public void onQrTaskStart() {

					}

					@Override
					public void onQrTaskFail() {

					}

				}, takePassword, brLabel, codeType, 0, 0, 0);
				qrTask.execute(0);
			}
		} else {
			toolBarQrcodeBtn.setVisibility(View.GONE);
			toolBarQrcodeBtn.setOnClickListener(null);
		}
		// 就诊人姓名
		regDetailTvPatName.setContentText(regInfo.getPatName());

		// 就诊人证件号
		sb = new StringBuffer();
		// Card type name and number are joined with one space. Either part is skipped when null,
		// so both null gives an empty row.
		if (regInfo.getPatCardName() != null) {
			sb.append(regInfo.getPatCardName()).append(" ");
		}
		if (regInfo.getPatCardNo() != null) {
			sb.append(regInfo.getPatCardNo());
		}
		regDetailTvVisitPatCard.setContentText(sb.toString());

		// 就诊人手机号
		regDetailTvWaitPatPhone.setContentText(regInfo.getPhoneNo());

		// 订单编号
		if (regInfo.getRegId() != 0) {
			regDetailTvOrderNum.setContentText(String.valueOf(regInfo.getRegId()));
		} else {
			regDetailTvOrderNum.setContentText("");
		}
		// 费用
		regDetailTvOrderFee.setContentTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
		// Every fee row formatted through nbf shows exactly two decimals in the default locale,
		// for example "12.5" becomes "12.50".
		NumberFormat nbf = NumberFormat.getNumberInstance();
		nbf.setMaximumFractionDigits(2); // 设置小数点2位
		nbf.setMinimumFractionDigits(2);
		// With both a prime cost and a hospital discount present, those two rows replace the
		// single cost row. Otherwise only the single cost row is filled.
		if (!Handler_String.isBlank(regInfo.getPrimeCost()) && !Handler_String.isBlank(regInfo.getHosDiscount())) {
			setCostViewInfo(regInfo.getPrimeCost(), nbf, "￥", regDetailTvPrimeCost);
			setCostViewInfo(regInfo.getHosDiscount(), nbf, "-￥", regDetailTvDiscountCost);
			regDetailTvOrderFou.setVisibility(View.GONE);
		} else {
			setCostViewInfo(regInfo.getCost(), nbf, "￥", regDetailTvOrderFou);
			regDetailTvPrimeCost.setVisibility(View.GONE);
			regDetailTvDiscountCost.setVisibility(View.GONE);
		}
		setCostViewInfo(regInfo.getPlatformFee(), nbf, "￥", regDetailTvPlatformCost);
		// The medical-insurance deduction row is hidden when either the Gzzf or the Tcbx fee is
		// present and non-zero, or when the heal fee is blank. It shows only when both are absent
		// or zero and a heal fee exists.
		if (((regInfo.getHealGzzfFee() != null) && (regInfo.getHealGzzfFee() == null || 0 != regInfo.getHealGzzfFee()))
				|| ((regInfo.getHealTcbxFee() != null) && (regInfo.getHealTcbxFee() == null || 0 != regInfo.getHealTcbxFee())) || (Handler_String.isBlank(regInfo.getHealFee()))) {
			regDetailTvHealCost.setVisibility(View.GONE);
		} else {
			setCostViewInfo(regInfo.getHealFee(), nbf, "-￥", regDetailTvHealCost);
		}
		
		// 设置“其他费用”字段
		if (!Handler_String.isBlank(regInfo.getOtherFeeText()) && regInfo.getOtherFee() != null) {
			regDetailTvOtherFee.setVisibility(View.VISIBLE);
			regDetailTvOtherFee.setTitleText(regInfo.getOtherFeeText()+":");
			// A negative other fee shows "-￥" with its absolute value. These amounts are not
			// passed through nbf, so they keep their raw numeric text.
			if (regInfo.getOtherFee() < 0) {
				regDetailTvOtherFee.setContentText("-￥"+(0-regInfo.getOtherFee()));
			} else {
				regDetailTvOtherFee.setContentText("￥"+regInfo.getOtherFee());
			}
		} else {
			regDetailTvOtherFee.setVisibility(View.GONE);
		}
		
		// 医保相关金额
		try {
			// Both insurance rows show only when both amounts exist. Either being null hides both
			// rows.
			if (regInfo.getHealTcbxFee() == null) {
				throw new NullPointerException();
			}
			if (regInfo.getHealGzzfFee() == null) {
				throw new NullPointerException();
			}
			regDetailTvHealTcbxFee.setContentText(new StringBuilder("-￥").append(nbf.format(regInfo.getHealTcbxFee())));
			regDetailTvHealTcbxFee.setVisibility(View.VISIBLE);
			regDetailTvHealGzzfFee.setContentText(new StringBuilder("-￥").append(nbf.format(regInfo.getHealGzzfFee())));
			regDetailTvHealGzzfFee.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			regDetailTvHealTcbxFee.setVisibility(View.GONE);
			regDetailTvHealGzzfFee.setVisibility(View.GONE);
		}
		// 实付金额
		try {
			// A missing actual-pay amount hides this row and also the cost, prime, platform,
			// insurance and discount rows. Because it runs after them, it overrides the visibility
			// they set.
			if (regInfo.getActualPayAmount() == null) {
				throw new NullPointerException();
			}
			regDetailTvOrderFee.setContentText(new StringBuilder("￥").append(nbf.format(regInfo.getActualPayAmount())));
			regDetailTvOrderFee.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			regDetailTvOrderFou.setVisibility(View.GONE);
			regDetailTvOrderFee.setVisibility(View.GONE);
			regDetailTvPrimeCost.setVisibility(View.GONE);
			regDetailTvPlatformCost.setVisibility(View.GONE);
			regDetailTvHealCost.setVisibility(View.GONE);
			regDetailTvDiscountCost.setVisibility(View.GONE);
		}
		// 预约时间
		try {
			// The creation time is shown as date plus hour:minute separated by two spaces. A value
			// that cannot be parsed leaves the row empty.
			Handler_Time hTime = Handler_Time.getInstance(regInfo.getCreateTime());
			sb = new StringBuffer(hTime.getYYYYMMDD()).append("  ").append(hTime.getHourStr()).append(":").append(hTime.getMinuteStr());
			regDetailTvOrderTime.setContentText(sb.toString());
		} catch (Exception e) {
			regDetailTvOrderTime.setContentText("");
		}

		// 显示设置重新预约的挂号时间
		StringBuilder regSb = new StringBuilder();
		// Joins visit date, time range and take number into the time string handed to
		// OrderStatusConfig for the re-order view.
		if (treatDate != null) {
			regSb.append(treatDate);
		}
		if (expectTime != null) {
			regSb.append("  ").append(expectTime);
		}
		if (takeIndexText != null) {
			regSb.append(takeIndexText);
		}

		OrderStatusConfig orderStatusConfig = new OrderStatusConfig(regInfo);
		orderStatusConfig.setReOrderView(regDetailBtnDoc);
		orderStatusConfig.setOrderTime(regSb.toString());
		orderStatusConfig.setContext(this);
		orderStatusConfig.setViews(myRegBtn1, myRegBtn2, myRegBtn3, regDetailTvOrderStatus, myRegBtnContainer);
		orderStatusConfig.doOperation();
		// Set after doOperation so the emphasis color is the last one applied to the status text.
		regDetailTvOrderStatus.setTextColor(getResources().getColor(R.color.wellebex_app_color_emphasize));
		
		// 友情提示重置
		if (regInfo.getRegType() != null) {
			// A regType of 0 selects reminderRegDetail, and any other value selects
			// reminderRegNowDetail. A blank config hides the notice.
			String notice = DynamicConfigUtil.getSysConfig("register", "3", (regInfo.getRegType() + 1) == 1 ? "reminderRegDetail" : "reminderRegNowDetail");

			if (!Handler_String.isBlank(notice)) {
				regDetailNoticeContainer.setVisibility(View.VISIBLE);
				regDetailTvNotice.setHtmlText(notice);
			} else {
				regDetailNoticeContainer.setVisibility(View.GONE);
			}
		} else {
			regDetailNoticeContainer.setVisibility(View.GONE);
		}
	}

	

	/**
	 * 设置费用类的信息
	 * 
	 * @param cost
	 *            费用
	 * @param nbf
	 *            格式化工具
	 * @param prefix
	 *            前缀
	 * @param itemView
	 *            费用类的控件
	 */
	private void setCostViewInfo(String cost, NumberFormat nbf, String prefix, CustomRegInfoView itemView) {
		// Hides the row when the cost is blank or cannot be parsed as a double. The blank check
		// throws into the same catch, so both cases take one path.
		try {
			if (Handler_String.isBlank(cost)) {
				throw new NullPointerException();
			}

			itemView.setContentText(new StringBuilder(prefix).append(nbf.format(Double.valueOf(cost))));
			itemView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			itemView.setVisibility(View.GONE);
		}
	}

	/**
	 * When the "hasHosNaviModule" preference is true, this opens in-hospital navigation for
	 * hosDistId. Otherwise it falls back to the article module with the navigation title.
	 */
	OnClickEffectiveListener hosNaviClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			// 对导航入口进行配置接入，若该配置模块为空，默认文章模块兜底
			boolean hasHosNaviModule = SharedPreferencesUtil.getXmlBooleanData("hasHosNaviModule");
			if (hasHosNaviModule) {
				BaseJSONObject param = new BaseJSONObject();
				param.put("hosDistrictId", hosDistId);
				openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSINNER_V1.val(), param);
			} else {
				String moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_V1.val();
				BaseJSONObject param = new BaseJSONObject();
				param.put("articleTitle", getString(R.string.wellebex_navi_innernavi_name));
				param.put("articlelUrl",
						"Developing");
				try {
					param.put("articleFragment",
							getString(R.string.wellebex_app_developing_fragment));
				} catch (Exception e) {
					//ignore
				}
				openNewActivity(moduleAction, param);
			} 
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning with this request code reloads the detail so the page reflects changes made on
		// the opened screen.
		if (requestCode == 1002) {
			loadRegDetail();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Restores the id saved in onSaveInstanceState and loads only when it is non-zero.
		regId = savedInstanceState.getLong("regDetailId", 0);
		if (regId != 0) {
			loadRegDetail();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("regDetailId", regId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		//用户退出终止页面加载
		finish();
	}
	
	/**
	 * EventBus calls this on the main thread by its method name, so reloading touches views
	 * safely.
	 */
	public void onEventMainThread(MyRegUpdateEvent myRegUpdateEvent) {
		// 重新加载挂号详情
		loadRegDetail();
	}

	/**
	 * A deleted order has no detail left to show, so the page closes.
	 */
	public void onEventMainThread(MyRegDeleteEvent event) {
		this.finish();
	}
	@Override
	protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
