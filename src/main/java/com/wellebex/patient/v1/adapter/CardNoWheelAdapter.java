/*
 * Feeds PatientCardAddRes items to a multi-wheel picker. getItemText gives the wheel each row's
 * text as that card's number, and MultiWheelBaseAdapter holds the items.
 */
package com.wellebex.patient.v1.adapter;

import android.content.Context;

import com.wellebex.bridge.wigdet.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.netbus.v1.response.patient.PatientCardAddRes;

/**
 * 已绑定卡号的滚轮：每行显示一个卡号
 */
public class CardNoWheelAdapter extends MultiWheelBaseAdapter<PatientCardAddRes> {

    public CardNoWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemText(int position) {
        return getItem(position).getPatCardNo();
    }
}
