/*
 * Callback that delivers a list position together with the consultation detail response for that
 * row.
 */
package com.wellebex.interrogationnet.v1.listener;

import com.wellebex.netbus.v1.response.interrogationnet.ConsultationDetailRes;

/**
 * 代码描述：问诊网用户列表点击监听<br>
 */
public interface InterrogationnetAdissionItemClickListener {
    public void onItemSelected(int position, ConsultationDetailRes originData);
}
