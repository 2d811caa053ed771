package com.wellebex.bridge.entity.db;

/**
 * A row of the consultation message list: a stored message with its conversation's photo, order,
 * session and patient.
 */
public class MessageDiagResDB extends MessageResDB {
    private String clg;
    private String orderId;
    private String sessionId;
    private Long patid;

    public String getClg() {
        return clg;
    }

    public void setClg(String clg) {
        this.clg = clg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
