/*
 * setCardTypeList stores the list and fills the ListView with the card names in the same order, so
 * a tapped row's position indexes straight back into the stored list. Rows exist only after that
 * call, so the click handler always has a list to read. A tap passes the chosen name and type to
 * the listener, if one is set, and then cancels the dialog.
 */
package com.wellebex.transact.v1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellebex.netbus.v1.response.patient.PatientCardTypeListRes;

import java.util.List;

/**
 * Lists the card types that can be applied for; a tap reports the type and closes the dialog.
 */
public class TransactCardDialog extends Dialog {
    private final ListView cardTypeListView;
    private List<PatientCardTypeListRes> cardTypeList;
    private OnCardTypeSelectListener onCardTypeSelectListener;

    public TransactCardDialog(Context context) {
        super(context);
        cardTypeListView = new ListView(context);
        // The ListView is the whole content; no title or buttons are added here.
        setContentView(cardTypeListView);
        cardTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PatientCardTypeListRes cardType = cardTypeList.get(position);
                if (onCardTypeSelectListener != null) {
                    onCardTypeSelectListener.onSelect(cardType.getCardName(), cardType.getCardType());
                }
                // cancel is used instead of dismiss, so any cancel listener on the dialog also
                // fires before it closes.
                cancel();
            }
        });
    }

    public void setOnCardTypeSelectListener(OnCardTypeSelectListener listener) {
        this.onCardTypeSelectListener = listener;
    }

    public void setCardTypeList(List<PatientCardTypeListRes> cardTypeList) {
        this.cardTypeList = cardTypeList;
        // The names are copied only here, so after changing the list, call this again to keep the
        // rows and positions in step.
        String[] names = new String[cardTypeList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cardTypeList.get(i).getCardName();
        }
        cardTypeListView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    public interface OnCardTypeSelectListener {
        /**
         * cardType is the boxed value taken from the list entry, so it may be null.
         */
        void onSelect(String cardName, Integer cardType);
    }
}
