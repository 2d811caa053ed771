/*
 * initLayout reads the arguments, asks the host for its notice, button text and extra view, wires
 * up the list, registers on EventBus and starts a load. A load fetches the patient list, then
 * fetches each patient's cards one request at a time, appending that patient's rows after each
 * answer. rows, selectedRow and loadCount are shared by the click handlers, the request callbacks
 * and the event handlers, and loadCount tags each load so that callbacks from an older load add
 * nothing.
 */
package com.wellebex.patient.v1.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.request.PatientRequestManager;
import com.wellebex.netbus.v1.response.patient.PatientCardListRes;
import com.wellebex.netbus.v1.response.patient.PatientListRes;
import com.wellebex.patient.v1.entity.PatientCardInfoEntity;
import com.wellebex.patient.v1.entity.PatientInfoEntity;
import com.wellebex.patient.v1.event.PatientCardRefreshEvent;
import com.wellebex.patient.v1.event.PatientRefreshEvent;
import com.wellebex.patient.v1.listener.IPatientSelectListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's patients with their cards, one row per card (a patient without a
 * card gets one row). The host activity, an IPatientSelectListener, gives the notice, the button
 * text and an extra button, and receives the chosen patient and card. With the argument
 * "patientCanAddCardFlag" (default true) a row without a card opens the card binding screen, and a
 * long press on a card opens its detail.
 */
public class PatientSelectFragment extends WellebexBaseFragment {

    /** The card detail screen's action, after the package name. */
    private static final String CARD_DETAIL_ACTION = ".patient.v1.PatientCardDetailActivity";

    @InjectView
    private TextView patSelectTvNotice;
    @InjectView
    private ListView patSelectLvPatient;
    @InjectView
    private FrameLayout patSelectFlExtra;
    @InjectView
    private TextView patSelectBtnSearch;

    /**
     * Backing list of rowAdapter: the ArrayAdapter works on this same list, so changes show once
     * notifyDataSetChanged is called.
     */
    private final List<PatientRow> rows = new ArrayList<PatientRow>();
    private ArrayAdapter<PatientRow> rowAdapter;
    /**
     * The row marked by a tap while the select button is shown. The button hands it to the host,
     * and each new patient list clears it.
     */
    private PatientRow selectedRow;
    private boolean patientCanAddCardFlag = true;
    /** Counts the loads, so that the answers of an older load are dropped. */
    private int loadCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_select_v1;
    }

    @Override
    protected void initLayout() {
        if (getArguments() != null) {
            patientCanAddCardFlag = getArguments().getBoolean("patientCanAddCardFlag", true);
        }
        // If the host is not an IPatientSelectListener, the notice, button and extra area keep
        // their layout state, and picks go nowhere.
        IPatientSelectListener host = getSelectListener();
        if (host != null) {
            String notice = host.getNoticeInfo();
            patSelectTvNotice.setText(notice);
            patSelectTvNotice.setVisibility(Handler_String.isBlank(notice) ? View.GONE : View.VISIBLE);
            String searchText = host.getSearchBtnText();
            patSelectBtnSearch.setText(searchText);
            // Button visibility sets the pick mode below. When it is visible, a tap only marks a
            // row and the button confirms; when it is hidden, as with a null text, a tap picks at
            // once.
            patSelectBtnSearch.setVisibility(Handler_String.isBlank(searchText) ? View.GONE : View.VISIBLE);
            View extraView = host.getExtraBtnView();
            if (extraView != null) {
                patSelectFlExtra.addView(extraView);
            }
        }
        rowAdapter = new ArrayAdapter<PatientRow>(mParent, android.R.layout.simple_list_item_activated_1, rows);
        patSelectLvPatient.setAdapter(rowAdapter);
        patSelectLvPatient.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        patSelectLvPatient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatientRow row = rows.get(position);
                // Checked first: while the flag is true, a cardless row opens card binding and is
                // never picked. With the flag false, it is picked with a null card.
                if (row.card == null && patientCanAddCardFlag) {
                    openCardActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_V1.val(), row);
                } else if (patSelectBtnSearch.getVisibility() == View.VISIBLE) {
                    selectedRow = row;
                } else {
                    selectPatient(row);
                }
            }
        });
        patSelectLvPatient.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PatientRow row = rows.get(position);
                // A cardless row or a false flag leaves the long press unconsumed.
                if (row.card == null || !patientCanAddCardFlag) {
                    return false;
                }
                // The action is the app package name plus CARD_DETAIL_ACTION; for example, package
                // a.b gives a.b.patient.v1.PatientCardDetailActivity.
                openCardActivity(mParent.getPackageName() + CARD_DETAIL_ACTION, row);
                return true;
            }
        });
        patSelectBtnSearch.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (selectedRow != null) {
                    selectPatient(selectedRow);
                }
            }
        });
        // Registered before the first load, so refresh events that arrive during it start a newer
        // load.
        EventBus.getDefault().register(this);
        loadPatients();
    }

    private IPatientSelectListener getSelectListener() {
        return mParent instanceof IPatientSelectListener ? (IPatientSelectListener) mParent : null;
    }

    private void selectPatient(PatientRow row) {
        if (getSelectListener() != null) {
            getSelectListener().onSelectPatient(row.patient, row.card);
        }
    }

    private void openCardActivity(String action, PatientRow row) {
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientId", row.patient.getPatId());
        param.put("patientName", row.patient.getPatName());
        param.put("patientIdCard", row.patient.getIdCardNo());
        param.put("patientPhone", row.patient.getPhoneNo());
        // patientCardId is sent only for a row that has a card, so card binding started from a
        // cardless row gets none.
        if (row.card != null) {
            param.put("patientCardId", row.card.getPcId());
        }
        mParent.openNewActivity(action, param);
    }

    private void loadPatients() {
        // The pre-increment gives each load its own number. The first load is 1; a refresh during
        // it makes loadCount 2, and from then on the answers of load 1 fail the equality checks.
        final int load = ++loadCount;
        PatientRequestManager.getPatientListRes(mParent, new IHttpRequestListener<PatientListRes>() {
            @Override
            public void onSuccess(PatientListRes data, List<PatientListRes> dataList, String raw) {
                if (load == loadCount) {
                    // Old rows stay visible until the new list arrives. Clearing the choice as
                    // well keeps the checked position from landing on a different row.
                    rows.clear();
                    selectedRow = null;
                    patSelectLvPatient.clearChoices();
                    rowAdapter.notifyDataSetChanged();
                    loadCards(load, dataList, 0);
                }
            }

            @Override
            public void onFail(String kind, String msg) {
            }
        });
    }

    /** Loads the cards of one patient after another, so the rows keep the patients' order. */
    private void loadCards(final int load, final List<PatientListRes> patients, final int index) {
        // Ends the chain; a null or empty patient list adds no rows at all.
        if (patients == null || index >= patients.size()) {
            return;
        }
        final PatientListRes patient = patients.get(index);
        // The next patient's request is sent only from this one's callback, so for patients A, B
        // and C the rows are appended A, then B, then C.
        PatientRequestManager.getPatientCardListRes(mParent, patient.getPatId(), new IHttpRequestListener<PatientCardListRes>() {
            @Override
            public void onSuccess(PatientCardListRes data, List<PatientCardListRes> dataList, String raw) {
                addRows(load, patient, dataList);
                // loadCards does not check the load number itself; the requests of an older chain
                // still run, and addRows drops their rows.
                loadCards(load, patients, index + 1);
            }

            @Override
            public void onFail(String kind, String msg) {
                // A failed card request still adds the patient as one cardless row and moves on,
                // so one failure does not stop the rest.
                addRows(load, patient, null);
                loadCards(load, patients, index + 1);
            }
        });
    }

    private void addRows(int load, PatientListRes patient, List<PatientCardListRes> cards) {
        if (load != loadCount) {
            return;
        }
        PatientInfoEntity patientInfo = new PatientInfoEntity();
        patientInfo.setPatId(patient.getPatId());
        patientInfo.setPatName(patient.getPatName());
        patientInfo.setIdCardType(patient.getIdCardType());
        patientInfo.setIdCardNo(patient.getIdCardNo());
        patientInfo.setPhoneNo(patient.getPhoneNo());
        // Two cards give two rows for this patient; no cards, or a null list, give one cardless
        // row.
        if (cards == null || cards.isEmpty()) {
            rows.add(new PatientRow(patientInfo, null));
        } else {
            for (PatientCardListRes card : cards) {
                PatientCardInfoEntity cardInfo = new PatientCardInfoEntity();
                cardInfo.setPcId(card.getPcId());
                cardInfo.setPatCardName(card.getPatCardName());
                cardInfo.setPatCardNo(card.getPatCardNo());
                rows.add(new PatientRow(patientInfo, cardInfo));
            }
        }
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the reload and its list
     * changes start there.
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        loadPatients();
    }

    public void onEventMainThread(PatientCardRefreshEvent event) {
        loadPatients();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initLayout, so a destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** One row of the list: a patient and one of its cards, or no card. */
    private class PatientRow {
        private final PatientInfoEntity patient;
        private final PatientCardInfoEntity card;

        PatientRow(PatientInfoEntity patient, PatientCardInfoEntity card) {
            this.patient = patient;
            this.card = card;
        }

        @Override
        public String toString() {
            if (card == null) {
                // Row text: a patient named A shows as A, two spaces, then the no-card string.
                // With card name X and number 123, the row reads "A  X 123".
                return patient.getPatName() + "  " + getString(R.string.wellebex_pat_select_no_card);
            }
            return patient.getPatName() + "  " + card.getPatCardName() + " " + card.getPatCardNo();
        }
    }
}
