package com.wellebex.reservationnum.v1.event;

/**
 * 挂号预约列表刷新事件
 */
public class ReservationNumRefreshEvent {
}
