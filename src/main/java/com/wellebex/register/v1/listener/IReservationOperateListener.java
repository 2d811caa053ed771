/*
 * Callbacks for the actions on one booking record. Each takes the record ids and data its action
 * needs, except onCertificate, which takes none.
 */
package com.wellebex.register.v1.listener;

/**
 * 挂号记录上的操作按钮
 */
public interface IReservationOperateListener {
    void onReOrder(long docId, String docName, long hosDistId, long deptId, String deptName, boolean showSch);

    void onEvaluate(long regId, long patId);

    void onCancel(long regId, long patId, boolean hasPayed, String offName, String docName, String patName, String orderTime, Integer regType);

    void onComplaint(Long regId, Long patId, Long pcId);

    void onPay(long regId);

    void onCertificate();

    void onDelete(long regId);
}
