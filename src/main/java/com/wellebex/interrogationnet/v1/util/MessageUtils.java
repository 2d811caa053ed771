/*
 * Stores a locally created consultation message in the local message database as two rows. First
 * comes an identity row for the doctor side of the conversation. Then comes a message row that
 * links to it by the id read back after saving. The identity must therefore be saved before
 * getMessageIdentityId is called.
 */
package com.wellebex.interrogationnet.v1.util;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.utils.MessageDataBaseUtil;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.UUID;

public class MessageUtils {

    public static void savePatientMessage(final String orderid, final Long patId, String docPic, String docName, String summary, String patName, String docSect, String classtype, String sessionId,Long docId) {

        MessageIdentityResDB messageRes = new MessageIdentityResDB();
        messageRes.setCiden("doc");
        messageRes.setCid(null);
        // String concatenation turns a null orderid into the text "null" rather than null.
        messageRes.setOrderId(orderid + "");
        messageRes.setPatid(patId);
        messageRes.setClg(docPic);
        messageRes.setCn(docName);
        messageRes.setSessionId(sessionId);
        MessageDataBaseUtil.saveMessageIdentity(messageRes);
        long id = MessageDataBaseUtil.getMessageIdentityId(messageRes);

        MessageResDB message = new MessageResDB();
        // A fresh random UUID per call means repeated calls with the same arguments still create
        // distinct message rows.
        message.setUuid(UUID.randomUUID() + "");
        // The message is stored already marked as read.
        message.setIsRead(1);
        message.setUsId(WellebexUserManager.getInstance().getUsId());
        message.setDate(System.currentTimeMillis());
        message.setSummary(summary);
        // The content is a JSON text of display fields, and classtype is kept both inside it and
        // on the row itself.
        BaseJSONObject js = new BaseJSONObject();
        js.put("pn", patName);
        js.put("docname", docName);
        js.put("deptname", docSect);
        js.put("classType", classtype);
        js.put("docId", docId);

        message.setContent(js.toString());
        message.setIdenyityId(id);
        message.setClassType(classtype);
        MessageDataBaseUtil.saveMessage(message);

    }

}
