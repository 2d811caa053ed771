/*
 * Plain record for the app's db layer, with idenyityId marked as its @Id. ciden, cid, patid and cn
 * can only be set. clg, orderId and sessionId can also be read back, matching the photo, order and
 * session fields that MessageDiagResDB carries.
 */
package com.wellebex.bridge.entity.db;

import com.wellebex.core.db.annotation.Id;

/**
 * A conversation partner of one order: kind (ciden "doc"), the doctor's photo (clg) and name (cn),
 * the order, the patient and the IM session.
 */
public class MessageIdentityResDB {
    @Id
    private long idenyityId;
    private String ciden;
    private String cid;
    private String orderId;
    /**
     * A boxed Long, so patid can stay null when no patient is set, unlike the primitive id.
     */
    private Long patid;
    private String clg;
    private String cn;
    private String sessionId;

    public long getIdenyityId() {
        return idenyityId;
    }

    public void setIdenyityId(long idenyityId) {
        this.idenyityId = idenyityId;
    }

    public void setCiden(String ciden) {
        this.ciden = ciden;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatid(Long patid) {
        this.patid = patid;
    }

    public String getClg() {
        return clg;
    }

    public void setClg(String clg) {
        this.clg = clg;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
