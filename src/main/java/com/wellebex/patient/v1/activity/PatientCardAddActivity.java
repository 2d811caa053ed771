/*
 * Lets the user bind a medical card to a patient whose id comes from intent extras or restored
 * state. On load it fetches the card types and picks the first. It then fetches the patient's
 * existing cards and groups them by type in cardNoMap, and each type change rereads that map to
 * fill the card number field, clear it or offer a wheel picker. A help link is cached in shared
 * preferences and refreshed quietly. A second entry starts a card transaction flow; it shows only
 * when some type allows card creation and the patient detail check passes. Submitting posts the
 * card, and the response flags decide whether the page closes, opens phone verification or shows a
 * closing dialog.
 */
package com.wellebex.patient.v1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.bridge.wigdet.multiWheelDialog.MultiWheelDialog;
import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.wigdet.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.bridge.wigdet.notice.CustomNoticeView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.config.DynamicConfigUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MainRequestManager;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.netbus.v1.response.system.StaticHtmlRes;
import com.wellebex.patient.v1.adapter.CardNoWheelAdapter;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes spinner picks through onItemSeleted and login state through the user manager, finishing on
 * logout; the registration made in initLayout is undone in onDestroy.
 */
public class PatientCardAddActivity extends WellebexBaseActivity  implements CustomSpinnper.OnItemSeletedListener, IUserStatusListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private CustomEditText patTvAddCardNo;
	@InjectView
	private CustomSpinnper patSpnAddCardType;
	@InjectView
	private ImageView patIvAddCardNo;
	@InjectView
	private TextView patTvCardAddGetAcount;
	@InjectView
	private TextView patTvAddCardSettedLabel;
	@InjectView
	private RoundCornerButton patRcbAddCard;
	@InjectView
	private CustomNoticeView wellebexNoticeView;
	@InjectView
	private View patTvDetailLLBuild;
	@InjectView
	private TextView patTvgotoCardHandler;

    private ArrayAdapter<String> typeAdapter;
    // 获取页面传递过来的数据
    private long patId;
    private String patPhone;
    private String patIdCard;
    private String patName;
    // 添加就诊人必要的数据字典 卡种类型
     private List<PatientCardTypeListRes> cardTypeList;
    // 卡信息的实体
     private PatientCardTypeListRes selectedCard;
    // 选择卡号的wheel数据
     private String[] selectArray = new String[2];
    // 卡号类型筛选后的map
     private SparseArray<List<PatientCardAddRes>> cardNoMap = new SparseArray<List<PatientCardAddRes>>();

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_add_v1;
	}

	/**
	 * Registers for user events first so onUserLogout can close the page. The card type request
	 * runs only when getInitData found a nonzero patient id; otherwise no data loads and no button
	 * gets a listener.
	 */
	@Override
	protected void initLayout() {
        // 设置toolBar
        setToolBar(wellebexToolBar);
        // 注册监听
        WellebexUserManager.getInstance().register(this);
		initWholeView();
		// 获取帮助协议
		helpProtocol = SharedPreferencesUtil.getXmlStringData("patientCardAddProtocol");
		// A cached help link is refreshed in the background with no dialog and no navigation; with
		// nothing cached, fetching waits until the help text is tapped.
		if (!Handler_String.isBlank(helpProtocol)) {
			 updateCardAddPotocol(true);
		}
        // 设置spinner的属性
        patSpnAddCardType.setShowWholeWidth(true);
        patSpnAddCardType.setShowListDown(true);
        patSpnAddCardType.setAnimeArrow(true);
        patSpnAddCardType.setUpArrowDrawable(R.drawable.wellebex_patient_arrow_up);
        patSpnAddCardType.setDownArrowDrawable(R.drawable.wellebex_patient_arrow_down);
		// The notice content is looked up by these three keys; the same first two keys are used
		// later to read the card number hint config.
		wellebexNoticeView.setContent("patient", "3", "reminderBindPatientCard");
        // 请求卡类型数据
        if (getInitData()) {
            getCardType();
        }
	}

	// 获取数据
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            patId = intent.getLongExtra("patientId", 0);
            patPhone = intent.getStringExtra("patientPhone");
            patIdCard = intent.getStringExtra("patientIdCard");
            patName = intent.getStringExtra("patientName");
            // Zero is the default for a missing patientId extra and counts as no patient, so false
            // is returned and nothing is requested; the phone, id card and name are read either
            // way.
            if (patId != 0) {
                return true;
            }
        }
        return false;
    }
    // 获取添加就诊人的帮助链接
	private String helpProtocol;
	/**
	 * @description 获取绑卡帮助协议链接
	 * @param isBackGround
	 */
	private void updateCardAddPotocol(final boolean isBackGround) {
		// isBackGround separates the quiet refresh from a user tap: only a tap shows the progress
		// dialog here and opens the help page on success.
		if (!isBackGround) {
			// 前台获取，显示进度
			showProgressDialog(this);
		}
		MainRequestManager.getHosStaticHtml(this, MainRequestManager.StaticHtmlType.Bindcard, new IHttpRequestListener<StaticHtmlRes>() {

			@Override
			public void onSuccess(StaticHtmlRes data, List<StaticHtmlRes> dataList, String html) {
				if (!isBackGround) {
					// 前台获取，关闭进度
					cancelProgressDialog();
				}
				if (data != null) {
					// A blank URL leaves the cache and field unchanged, so a tap with no link yet
					// only closes the dialog.
					if (!Handler_String.isBlank(data.getUrl())) {
						// 保存链接到本地
						SharedPreferencesUtil.setData("patientCardAddProtocol", data.getUrl());
						// The field is updated along with the preference so the next tap opens the
						// page directly instead of requesting again.
						helpProtocol = data.getUrl();
						if (!isBackGround) {
							// 定向到帮助页
							openAddCardHelpActvity(data.getUrl());
						}

					}
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// Failure is silent in both modes, and helpProtocol keeps any earlier value.
				if (!isBackGround) {
					// 前台获取，关闭进度
					cancelProgressDialog();
				}
			}
		});
	}
    // 获取卡类型
    private void getCardType() {
        // Uses startProgress/endProgress across both callbacks, not the progress dialog used by
        // the other requests; a failure shows the fail view, whose click repeats this request.
        startProgress();
        PatientRequestManager.getCardTypeListRes(this, null, new IHttpRequestListener<PatientCardTypeListRes>() {

            @Override
            public void onSuccess(PatientCardTypeListRes data, List<PatientCardTypeListRes> dataList, String html) {
                endProgress();
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    // Scans for any type whose canCreateCard is exactly "Y"; one match is enough,
                    // so the loop stops there, and null entries or null flags count as no.
                    boolean isTransactBtnShow = false;
                    for (int i = 0; i < dataList.size(); ++i) {
                        PatientCardTypeListRes cardType = dataList.get(i);
                        if (cardType !=null && cardType.getCanCreateCard() != null && cardType.getCanCreateCard().equals("Y")) {
                            isTransactBtnShow = true;
                            break;
                        }
                    }
                    // Hidden on every load so the entry appears only after
                    // checkPatientCardCanTransact approves the patient; if no type allows creation
                    // it stays hidden.
                    patTvDetailLLBuild.setVisibility(View.GONE);
                    if (isTransactBtnShow) {
                        // 验证卡是否能够办理iCard
                            checkPatientCardCanTransact();
                    }
                    // Kept for onItemSeleted, which maps a spinner position back to a type by
                    // index, so the spinner items must stay in the order of this list.
                    cardTypeList = dataList;
                    // 下拉菜单数据
                    if (dataList.size() == 1) {
                        // With a single type there is nothing to choose, so the spinner is
                        // disabled, its drawables are removed and no adapter or listener is set.
                        patSpnAddCardType.setEnabled(false);
                        patSpnAddCardType.setCompoundDrawables(null, null, null, null);
                    }else {
                        patSpnAddCardType.setEnabled(true);
                        // Names are copied in list order, e.g. types [A, B] give items "A", "B",
                        // so spinner position 1 is cardTypeList.get(1).
                        String[] cardTypes = new String[dataList.size()];
                        for (int i = 0; i < dataList.size(); ++i) {
                            cardTypes[i] = dataList.get(i).getCardName();
                        }
                        typeAdapter = new ArrayAdapter<String>(PatientCardAddActivity.this,
                                R.layout.wellebex_item_patient_relation_spinner_v1, cardTypes);
                        patSpnAddCardType.setAdapter(typeAdapter);
                        patSpnAddCardType.setOnItemClickListener(PatientCardAddActivity.this);
                    }
                    // 默认选中第一个
                    selectedCard = dataList.get(0);
                    // 显示卡名
                    patSpnAddCardType.setText(selectedCard.getCardName());


                    // 请求卡列表数据;
                    queryCardListHttp();
                    // Click listeners are attached only after types load, because the submit and
                    // transaction paths read selectedCard; before this the buttons do nothing.
                    patIvAddCardNo.setOnClickListener(viewOnClickListener);
                    patTvCardAddGetAcount.setOnClickListener(viewOnClickListener);
                    patTvgotoCardHandler.setOnClickListener(viewOnClickListener);
                    patRcbAddCard.setOnClickListener(viewOnClickListener);
                } else {
                    // A successful but empty response shows the empty view and leaves listeners
                    // unset.
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View v) {
                        getCardType();
                    }
                });
            }
        });
    }
    // 用户当前卡是否能办理自助卡
    private void checkPatientCardCanTransact() {
        // Runs only when some type allows card creation. It reveals the transaction entry when the
        // patient's idCardType is null or "10"; any failure or other value leaves the entry
        // hidden.
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {

            @Override
            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                if (data != null) {
                    // 健康卡才能办理icard卡的业务
                    if (data.getIdCardType() == null  || "10".equals(data.getIdCardType() )) {
                        patTvDetailLLBuild.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }
    /**
     * Ignores positions outside cardTypeList, which is null until types load; a valid pick
     * replaces selectedCard and rebuilds the number field from cardNoMap without a new request.
     */
    @Override
    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
            // spinner selected
        if (cardTypeList != null && position < cardTypeList.size())  {
            selectedCard = cardTypeList.get(position);
            setCardNoListSelectViewStatus(selectedCard);
        }
    }
    // 请求卡列表数据
    private void queryCardListHttp() {
        showProgressDialog(this);
        // Cards of all types are fetched once per load; later type changes only filter the grouped
        // map.
        PatientRequestManager.queryCardListRes(this, patId, null, new IHttpRequestListener<PatientCardAddRes>() {
            @Override
            public void onSuccess(PatientCardAddRes data, List<PatientCardAddRes> dataList, String html) {
                cancelProgressDialog();
                // An empty result skips clearing, so any groups from an earlier load remain and
                // the view is rebuilt from them.
                if (Handler_Verify.isListTNull(dataList)) {
                    setCardNoListSelectViewStatus(selectedCard);
                } else {
                    // Cleared before regrouping so a reload does not append duplicates to the old
                    // lists.
                    cardNoMap.clear();
                    // 集合类型保存到map中方便筛选
                    for (PatientCardAddRes card : dataList) {
                        // Cards are grouped by their integer type, e.g. cards of types 1, 1 and 2
                        // give {1: [first, second], 2: [third]}; a card with a null type joins no
                        // group.
                        Integer cardType = card.getPatCardType();
                        if (cardType != null) {
                            if (cardNoMap.get(cardType.intValue()) == null) {
                                cardNoMap.put(cardType.intValue(), new ArrayList<PatientCardAddRes>());
                            }
                            List<PatientCardAddRes> list = cardNoMap.get(cardType.intValue());
                            list.add(card);
                        }
                    }
                    setCardNoListSelectViewStatus(selectedCard);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure the map and the number field are left as they were.
                cancelProgressDialog();
            }
        });
    }

    // 设置卡号列表选择控件的状态
    private void setCardNoListSelectViewStatus(PatientCardTypeListRes selectedCard) {
        // Chooses the field's content from the type: an id-card type gets the patient's id card
        // number; otherwise the number of saved cards of that type decides between empty, filled
        // and a picker.
        if (selectedCard != null) {
            // 标识hint信息 1表示输入框，2表示下拉列表
            int hintType = 1;
            // Hidden first so the label shows only in the single-card case below.
            patTvAddCardSettedLabel.setVisibility(View.GONE);
            // Only an exact "Y" counts; the arrow is hidden because there is nothing to pick, and
            // hintType stays 1.
            if (selectedCard.getIsIdCard() != null && "Y".equals(selectedCard.getIsIdCard())) {
                // 身份证卡,填充数据
                patTvAddCardNo.setText(patIdCard);
                // 箭头不显示
                patIvAddCardNo.setVisibility(View.GONE);
            }else {
                // 从卡列表数据筛选该卡类型的信息
                List<PatientCardAddRes> patientCardList = selectedCard.getCardType() == null ? null : cardNoMap.get(selectedCard.getCardType().intValue());
                // A type with a null card type code or no saved cards ends here with an empty
                // field.
                if (Handler_Verify.isListTNull(patientCardList)) {
                    // 为空，数据清除
                    patTvAddCardNo.setText("");
                    // 箭头不显示
                    patIvAddCardNo.setVisibility(View.GONE);
                }else if (patientCardList.size() == 1){
                    // 设置卡号
                    patTvAddCardSettedLabel.setVisibility(View.VISIBLE);
                    // A single saved card is filled in directly and marked with the label.
                    patTvAddCardNo.setText(patientCardList.get(0).getPatCardNo());
                    // 箭头不显示
                    patIvAddCardNo.setVisibility(View.GONE);
                }else {
                    // Several cards clear the field, show the arrow and open the picker at once,
                    // so the user selects rather than types.
                    patTvAddCardNo.setText("");
                    // 有卡号的情况 ，箭头显示,显示卡列表弹出框
                    patIvAddCardNo.setVisibility(View.VISIBLE);
                    // 显示提示
                    hintType = 2;
                    // 显示卡列表弹出框
                    showCardListDialog();
                }
            }
            // The resource hint is set first as a fallback that the config below can replace.
            if (hintType == 1) {
                patTvAddCardNo.setHint(R.string.wellebex_pat_card_num_hint);
            }else {
                patTvAddCardNo.setHint(R.string.wellebex_pat_card_num_hint2);
            }
			// The config value is read as JSON: reminderInput goes with hintType 1 and
			// reminderSelect with 2, and a blank entry keeps the resource hint.
			String patAddHint = DynamicConfigUtil.getSysConfig("patient", "3", "reminderBindCard");
			if (!Handler_String.isBlank(patAddHint)) {
				// Parse errors are swallowed, leaving the resource hint in place.
				try {
					// 解析json中的内容
					BaseJSONObject param = new BaseJSONObject(patAddHint);
					String inputHint;
					if( hintType == 1) {
						// 输入框提示
						inputHint = param.optString("reminderInput");
					}else {
						// 下拉选择提示
						inputHint = param.optString("reminderSelect");
					}
					if (!Handler_String.isBlank(inputHint)){
						patTvAddCardNo.setHint(inputHint);
					}
				} catch (Exception e) {
				}
			}
        }
    }
    // 卡号列表弹出框
    private void showCardListDialog() {
        // Expects selectedCard to have a non-null card type with a group in cardNoMap, as in the
        // several-cards branch, which is also where the arrow is made visible.
        int wheelCount = getResources().getInteger(R.integer.wellebex_patient_card_wheel_count);
        // 滚轮数据
        final List<MultiWheelBaseAdapter<PatientCardAddRes>> adapterList = new ArrayList<MultiWheelBaseAdapter<PatientCardAddRes>>();
        List<PatientCardAddRes> cardNoList;
        CardNoWheelAdapter adapter = new CardNoWheelAdapter(this);
        cardNoList = cardNoMap.get(selectedCard.getCardType().intValue());
        adapter.setDataList(cardNoList);
        adapterList.add(adapter);
        // 滚轮的接口
        final List<PatientCardAddRes> finalCardNoList = cardNoList;
        // selectArray is the starting selection and is replaced by each confirmed result, so
        // reopening the picker starts from the last choice.
        MultiWheelDialog<PatientCardAddRes> multiWheelDialog = new MultiWheelDialog<PatientCardAddRes>(this, selectArray, new IWheelDialogSelectListener() {
            @Override
            public void onConfirmed(String code, String[] dataResult) {
                // 显示结果
                selectArray = dataResult;
                // dataResult[0] holds the chosen row as text, e.g. "1" selects the second card of
                // finalCardNoList and puts its number in the field.
                if (dataResult != null && !Handler_String.isBlank(dataResult[0])) {
                    // 选中行号
                    int position = Integer.parseInt(dataResult[0]);
                    // 显示卡号内容
                    patTvAddCardNo.setText(finalCardNoList.get(position).getPatCardNo());
                }
            }
        }, wheelCount, null);
        multiWheelDialog.setAdapterList(adapterList);
        multiWheelDialog.show();
    }

    // 打开绑卡帮助页
    private void openAddCardHelpActvity(String helpUrl) {
        // The URL sent is the helpProtocol field; each caller has set it to the same value it
        // passes in.
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientCardHelpUrl", helpProtocol);
        openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_HELP_V1.val(), param);
    }

    // 点击事件
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // The help text opens the cached link or, if there is none, fetches it in the
            // foreground, which opens the page once a URL arrives.
            if (v.getId() == R.id.patTvCardAddGetAcount) {
                // 打开帮助链接之前的步骤
                if (!Handler_String.isBlank(helpProtocol)) {
                    openAddCardHelpActvity(helpProtocol);
                } else {
                    // 重新获取协议
                    updateCardAddPotocol(false);
                }
            } else if (v.getId() == R.id.patTvgotoCardHandler) {
                // 办理icard卡的入口
                showProgressDialog(PatientCardAddActivity.this);
                // The card is checked with the selected type first; only a success opens the
                // transaction flow with request code 1006, which onActivityResult matches.
                PatientRequestManager.checkMedCardRes(PatientCardAddActivity.this, patId, selectedCard.getCardType(),
                        true, new IHttpRequestListener<Boolean>() {

                            @Override
                            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                                cancelProgressDialog();
                                // 申请iCard卡
                                BaseJSONObject param = new BaseJSONObject();
                                param.put("patientId", patId);
                                param.put("patientCardType", selectedCard.getCardType());
                                openNewActivityForResult(TransactActionContants.ACTION_PATIENT_CARD_TRANSACT_MAIN_V1.val(),
                                        1006, param);
                            }

                            @Override
                            public void onFail(String kind, String msg) {
                                cancelProgressDialog();
                                // A failure with a blank message shows nothing. Kind "-1" gives a
                                // toast, and a kind starting with "60", e.g. "6001", gives a
                                // dialog; other kinds stay silent.
                                if (!Handler_String.isBlank(msg)) {
                                    if ("-1".equals(kind)) {
                                        // kind为-1时候直接提示
                                        ToastUtil.showCustomToast(PatientCardAddActivity.this, msg);
                                    } else if (kind.startsWith("60")) {
                                        new MaterialDialog.Builder(PatientCardAddActivity.this)
                                                .theme(Theme.LIGHT).content(msg).positiveText(android.R.string.ok)
                                                .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                                                .show();
                                    }
                                }
                            }
                        });

            } else if (v.getId() == R.id.patRcbAddCard) {
                // 提交事件
                String cardNum = patTvAddCardNo.getText().toString().trim();


                // 绑卡提交
                String defaultFlag = null;
                // defaultFlag is "Y" only when the type allows it; otherwise null is sent.
                if ("Y".equals(selectedCard.getCanDefaultFlag())) {
                    defaultFlag = "Y";
                }
                showProgressDialog(PatientCardAddActivity.this);
                // The result goes to addCardResultListener, which closes the dialog shown above on
                // every path.
                PatientRequestManager.addCardRes(PatientCardAddActivity.this, patId,
                        (selectedCard == null ? null : selectedCard.getCardType()), cardNum, defaultFlag, null, addCardResultListener);
            } else if (v.getId() == R.id.patIvAddCardNo) {
                // 显示卡号列表
                showCardListDialog();
            }
        }
    };

    /**
     * Any non-null result first posts refresh events for the patient and card lists, then psvFlag
     * decides how the page exits.
     */
    private IHttpRequestListener<PatientCardAddRes> addCardResultListener = new IHttpRequestListener<PatientCardAddRes>() {

        @Override
        public void onSuccess(PatientCardAddRes data, List<PatientCardAddRes> dataList, String html) {
            if (data != null) {
                // 更新就诊人列表
                EventBus.getDefault().post(new PatientRefreshEvent());
                // 就诊卡刷新
                EventBus.getDefault().post(new PatientCardRefreshEvent());

                // psvFlag "N" leads to the phone checks below; any other value, or null, closes
                // the page at once.
                if (data.getPsvFlag() != null && "N".equals(data.getPsvFlag())) {
                    cancelProgressDialog();
                    // 检验手机号码
                    String phoneNo = data.getPhoneNo();
                    // The phone must be non-empty and pass vaildPhone. With verifyFlag "Y" the
                    // verification page gets the patient id, the new card id and the phone, and
                    // this page finishes so back does not return to the form; otherwise a closing
                    // dialog is shown, and another one, with a different message, when there is no
                    // valid phone.
                    if (!Handler_String.isEmpty(phoneNo) && Handler_Verify.vaildPhone(phoneNo)) {
                        if (!Handler_String.isBlank(data.getVerifyFlag()) && "Y".equals(data.getVerifyFlag())){
                            // 跳转验证短信界面
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("patientId", patId);
                            param.put("patientCardId", data.getPcId());
                            param.put("patientCardPhoneNo", phoneNo);
                            openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_AUTHENTICATE_V1.val(), param);
                            finish();
                        }else {
                            //提示界面
                            new MaterialDialog.Builder(PatientCardAddActivity.this).theme(Theme.LIGHT).cancelable(false).content(R.string.wellebex_pat_card_unverify_toast).positiveText(android.R.string.yes).positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color)).callback(new MaterialDialog.ButtonCallback() {
                                        // The dialog cannot be cancelled, so this button is the
                                        // only way out and it always finishes the page.
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            finish();
                                        }
                                    }).show();
                        }
                    } else {
                        // 无手机号码
                        //提示界面
                        new MaterialDialog.Builder(PatientCardAddActivity.this).theme(Theme.LIGHT).cancelable(false).content(R.string.wellebex_pat_card_no_authenticate_toast).positiveText(android.R.string.yes).positiveColor(getResources().getColor(R.color.wellebex_pat_card_positive_color)).callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        finish();
                                    }
                                }).show();
                    }
                } else {
                    // psvFlag 不为 N，不验证
                    cancelProgressDialog();
                    finish();
                }
            }else {
                // A null result only closes the dialog, leaving the form for another try.
                cancelProgressDialog();
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            // Shows errMsg as given; the form stays open.
            ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
        }
    };
	/**
	 * Restores the values stored by onSaveInstanceState, under the same keys as the intent extras,
	 * and repeats the card type load, so types, groups and selection are rebuilt by request rather
	 * than restored.
	 */
	@Override
	protected void initBundle(Bundle savedInstanceState) {
        patId = savedInstanceState.getLong("patientId");
        patPhone = savedInstanceState.getString("patientPhone");
        patIdCard = savedInstanceState.getString("patientIdCard");
        patName = savedInstanceState.getString("patientName");
        if (patId != 0) {
            getCardType();
        }
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        // Only the four patient values are saved; loaded types, grouped cards and the typed number
        // are not.
        outState.putLong("patientId", patId);
        outState.putString("patientPhone", patPhone);
        outState.putString("patientIdCard",patIdCard);
        outState.putString("patientName", patName);
		super.onSaveInstanceState(outState);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return from the flow started with 1006 closes this page too; other results
        // leave it open.
        if (requestCode == 1006
                && resultCode == RESULT_OK) {
            // 自助办卡成功返回,本界面退出
            finish();
        }
    }

    @Override
    public void onUserLogin() {
        // 本界面不关注登录事件
    }

    @Override
    public void onUserLogout() {
        // Logging out closes the page, while login events are ignored above.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initLayout so the manager no longer calls back into a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

}
