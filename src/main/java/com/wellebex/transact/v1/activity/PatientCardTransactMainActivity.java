/*
 * The screen loads through two chained requests, patient detail first and then the card-type list,
 * under one progress indicator. The apply button is wired only after both succeed, so it cannot
 * fire before the screen has its data. If either request fails, the fail view appears, and a tap
 * on it reruns the whole chain from the patient request. Applying sends the transact request under
 * a progress dialog. On success it posts PatientCardRefreshEvent on the default EventBus before
 * closing; on failure it only removes the dialog.
 */
package com.wellebex.transact.v1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.netbus.v1.response.patient.PatientDetailRes;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Applies for a self-service card: shows the patient ("patientId") and the card type
 * ("patientCardType") it is given and, confirmed, asks the server for that patient's card of that
 * type. The new card is announced to the patient lists, and the screen returns RESULT_OK.
 */
public class PatientCardTransactMainActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView transactTvPatName;
    @InjectView
    private TextView transactTvCardType;
    @InjectView
    private View transactRcbApply;

    /**
     * Both are -1 when the starting intent lacks the extra, and they are passed on to the requests
     * unchanged.
     */
    private long patId;
    private int patCardType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_main_v1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        patId = getIntent().getLongExtra("patientId", -1);
        patCardType = getIntent().getIntExtra("patientCardType", -1);
        loadPatient();
    }

    // 就诊人与卡类型
    private void loadPatient() {
        // The progress started here ends either in loadCardType's success or in showFailView, so
        // it covers both requests.
        startProgress();
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientDetailRes>() {
            @Override
            public void onSuccess(PatientDetailRes data, List<PatientDetailRes> dataList, String html) {
                // A null detail clears the name instead of failing, and the chain still goes on to
                // load the card types.
                transactTvPatName.setText(data == null ? null : data.getPatName());
                loadCardType();
            }

            @Override
            public void onFail(String kind, String msg) {
                showFailView();
            }
        });
    }

    private void loadCardType() {
        PatientRequestManager.getCardTypeListRes(this, "Y", new IHttpRequestListener<PatientCardTypeListRes>() {
            @Override
            public void onSuccess(PatientCardTypeListRes data, List<PatientCardTypeListRes> dataList, String html) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                // Checks every returned type and sets the name of each one whose code equals
                // patCardType. With duplicates the last match wins; with no match the card-type
                // text stays as it was.
                for (int i = 0; dataList != null && i < dataList.size(); i++) {
                    // The null check must come first because getCardType is unboxed for the
                    // comparison with the int.
                    if (dataList.get(i).getCardType() != null && dataList.get(i).getCardType() == patCardType) {
                        transactTvCardType.setText(dataList.get(i).getCardName());
                    }
                }
                // The listener is set only here, so the apply button does nothing until both loads
                // succeed. A retry that succeeds simply sets the same listener again.
                transactRcbApply.setOnClickListener(applyClickListener);
            }

            @Override
            public void onFail(String kind, String msg) {
                showFailView();
            }
        });
    }

    private void showFailView() {
        endProgress();
        // Tapping the view returned for FAIL_VIEW restarts from loadPatient, which starts the
        // progress again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadPatient();
            }
        });
    }

    // 确认办理
    private OnClickEffectiveListener applyClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // The dialog covers the screen while the request runs, and both callbacks cancel it.
            showProgressDialog(PatientCardTransactMainActivity.this);
            PatientRequestManager.transactCardRes(PatientCardTransactMainActivity.this, patId, patCardType, new IHttpRequestListener<PatientCardAddRes>() {
                @Override
                public void onSuccess(PatientCardAddRes data, List<PatientCardAddRes> dataList, String html) {
                    cancelProgressDialog();
                    // 就诊卡刷新
                    EventBus.getDefault().post(new PatientCardRefreshEvent());
                    // RESULT_OK tells the caller a card was created; finish then closes the screen
                    // so the caller gets that result.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(String kind, String msg) {
                    // A failure only removes the dialog. The screen stays open with the button
                    // still wired, so the user can try again.
                    cancelProgressDialog();
                }
            });
        }
    };
}
