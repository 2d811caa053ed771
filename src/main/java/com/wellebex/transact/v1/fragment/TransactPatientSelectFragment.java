/*
 * Adds a card-type picker to the patient selection list. On layout it fetches the hospital's card
 * types, keeps those marked as creatable, shows the first one's name and reports its type to the
 * host activity if the host implements IPatientCardTypeSelectListener. Tapping the picker opens a
 * TransactCardDialog over the kept list, or fetches again if the list is still missing. A choice
 * made in the dialog comes back through onSelect, which forwards it to the host and updates the
 * label. The dialog is cancelled when the fragment is destroyed.
 */
package com.wellebex.transact.v1.fragment;

import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;
import com.wellebex.patient.v1.fragment.PatientSelectFragment;
import com.wellebex.patient.v1.listener.IPatientCardTypeSelectListener;
import com.wellebex.transact.v1.dialog.TransactCardDialog;

import java.util.ArrayList;
import java.util.List;

public class TransactPatientSelectFragment extends PatientSelectFragment
        implements TransactCardDialog.OnCardTypeSelectListener {

    @InjectView
    private TextView patSelectTvCardType;
    @InjectView
    private TextView patSelectBtnCardType;
    private TransactCardDialog transactCardDialog = null;
    /**
     * Stays null if the fetch fails or returns no creatable types. The click handler uses that
     * null to decide whether to fetch again.
     */
    private List<PatientCardTypeListRes> patCardTypeList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_transact_patient_select_v1;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        getHosCardType();
        patSelectBtnCardType.setOnClickListener(patCardTypeClickListener);
    }

    OnClickEffectiveListener patCardTypeClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (patCardTypeList != null) {
                // The dialog is built once with the list that is loaded at that time, then reused
                // on later clicks.
                if (transactCardDialog == null) {
                    transactCardDialog = new TransactCardDialog(mParent);
                    transactCardDialog.setOnCardTypeSelectListener(TransactPatientSelectFragment.this);
                    transactCardDialog.setCardTypeList(patCardTypeList);
                }
                // Skips show() when the dialog is already visible, such as after a quick repeat
                // tap.
                if(!transactCardDialog.isShowing()) {
                    transactCardDialog.show();
                }
            } else {
                getHosCardType();
            }
        }
    };

    //查询本院能够开通的卡类型
    private void getHosCardType() {
        PatientRequestManager.getCardTypeListRes(mParent, null, new IHttpRequestListener<PatientCardTypeListRes>() {
            @Override
            public void onSuccess(PatientCardTypeListRes dataEntity, List<PatientCardTypeListRes> dataList, String orginResult) {
                // A null or empty response changes nothing.
                if (!Handler_Verify.isListTNull(dataList)) {
                    //取出能够开通的卡
                    for (int k = 0; k < dataList.size(); k++) {
                        PatientCardTypeListRes cardType = dataList.get(k);
                        if (cardType != null) {
                            // Only an exact "Y" counts. For example, A:"Y", B:"N", C:"Y" keeps [A,
                            // C], and A becomes the default.
                            if (cardType.getCanCreateCard() != null && cardType.getCanCreateCard().equals("Y")) {
                                if (patCardTypeList == null) {
                                    patCardTypeList = new ArrayList<PatientCardTypeListRes>();
                                }
                                patCardTypeList.add(cardType);
                            }
                        }
                    }
                    if (!Handler_Verify.isListTNull(patCardTypeList)) {
                        // With a single creatable type there is nothing to choose, so the button's
                        // icons are cleared and it is disabled.
                        if (patCardTypeList.size() == 1) {
                            patSelectBtnCardType.setCompoundDrawables(null, null, null, null);
                            patSelectBtnCardType.setEnabled(false);
                        } else {
                            patSelectBtnCardType.setEnabled(true);
                        }
                        patSelectTvCardType.setText(patCardTypeList.get(0).getCardName());
                        // Reporting the default makes the host's card type non-null even if the
                        // user never opens the picker.
                        if (mParent instanceof IPatientCardTypeSelectListener) {
                            ((IPatientCardTypeSelectListener) mParent).onSelectCardType(patCardTypeList.get(0).getCardType());
                        }
                    }
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onSelect(String cardName, Integer cardType) {
        if (mParent instanceof IPatientCardTypeSelectListener) {
            ((IPatientCardTypeSelectListener) mParent).onSelectCardType(cardType);
        }
        patSelectTvCardType.setText(cardName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(transactCardDialog != null) {
            // Cancelling and dropping the dialog keeps it from outliving the fragment's screen.
            transactCardDialog.cancel();
            transactCardDialog = null;
        }
    }
}
