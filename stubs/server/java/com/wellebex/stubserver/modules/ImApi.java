package com.wellebex.stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stubserver.ApiException;
import com.wellebex.stubserver.HospitalServer;
import com.wellebex.stubserver.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the hospital server's stand-in: the online consultation (sub-system 60050: departments
 * and doctors taking consultations, their packages, the user's consultations, a new one stored
 * with its package's price; unpaid until the channel's notice, RegisterApi.notifyPaid; its
 * description, confirmed, opens its conversation) and the IM service
 * (sub-system 60090). IM messages are kept in the store's "imMessages": the app sends as the
 * patient and fetches what the doctor's side posted (request 102, which a test or a person uses
 * to play the doctor; 104 lists what the patients sent).
 */
public class ImApi {
    public static final String CONS = "60050";
    public static final String IM = "60090";

    public static void install(final HospitalServer server) {
        server.register(CONS, "100", r -> {
            List<JSONObject> sects = new ArrayList<>();
            for (Object o : server.list("departments")) {
                JSONObject dept = (JSONObject) o;
                if (!doctorsOf(server, dept.getLong("sectId")).isEmpty()) {
                    JSONObject sect = new JSONObject(true);
                    sect.put("sectId", dept.getLong("sectId"));
                    sect.put("sectName", dept.getString("sectName"));
                    sects.add(sect);
                }
            }
            return sects;
        });
        server.register(CONS, "101", r -> HospitalServer.page(doctorsOf(server, r.body.getLong("sectId")),
                r.body.getIntValue("curPage"), r.body.getIntValue("pageSize")));
        server.register(CONS, "102", r -> {
            JSONObject consDoc = server.find("consDoctors", "docId", r.body.getLong("docId"));
            List<JSONObject> packages = new ArrayList<>();
            for (Object o : server.list("consPackages")) {
                JSONObject pack = (JSONObject) o;
                if (consDoc != null && pack.getLong("docId").equals(consDoc.getLong("docId"))) {
                    JSONObject row = (JSONObject) pack.clone();
                    row.put("docDcbStatus", consDoc.getString("dcbStatus"));
                    packages.add(row);
                }
            }
            return packages;
        });
        server.register(CONS, "103", r -> {
            JSONObject cons = consultationOf(r);
            if ("NEW".equals(cons.getString("consStatus"))) {
                cons.put("consStatus", "CONSULTING");
                // The description and its pictures open the conversation as the patient's first messages.
                sendAsPatient(server, cons, "MultimediaChatTextEntity", cons.getString("patWords"));
                for (Object url : cons.containsKey("pictures") ? cons.getJSONArray("pictures") : new JSONArray()) {
                    sendAsPatient(server, cons, "MultimediaChatPicEntity", url);
                }
            }
            return true;
        });
        server.register(CONS, "104", r -> {
            JSONObject user = r.requireUser();
            JSONArray types = r.body.getJSONArray("consTypes");
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : server.list("consultations")) {
                JSONObject cons = (JSONObject) o;
                if (cons.getLong("usId").equals(user.getLong("usId")) && (types == null || types.contains(cons.getString("consType")))) {
                    rows.add(0, detail(server, user, cons));
                }
            }
            return HospitalServer.page(rows, r.body.getIntValue("curPage"), r.body.getIntValue("pageSize"));
        });
        server.register(CONS, "105", r -> detail(server, r.requireUser(), consultationOf(r)));
        server.register(CONS, "106", r -> {
            JSONObject user = r.requireUser();
            JSONObject consDoc = server.find("consDoctors", "docId", r.body.getLong("docId"));
            JSONObject pack = null;
            for (Object o : server.list("consPackages")) {
                JSONObject p = (JSONObject) o;
                if (consDoc != null && p.getLong("docId").equals(consDoc.getLong("docId")) && p.getString("consType").equals(r.body.getString("consType"))) {
                    pack = p;
                }
            }
            if (pack == null || "INVALID".equals(pack.getString("dcbStatus")) || "STOPPED".equals(consDoc.getString("dcbStatus"))) {
                throw new ApiException("600160050106001", "该医生暂未开通此咨询");
            }
            if (RegisterApi.patient(user, r.body.getLongValue("patId")) == null) {
                throw new ApiException("600160050106002", "就诊人不存在");
            }
            JSONObject cons = new JSONObject(true);
            cons.put("consId", server.nextId());
            cons.put("usId", user.getLong("usId"));
            cons.put("patId", r.body.getLong("patId"));
            cons.put("docId", consDoc.getLong("docId"));
            // Every package's consultation is held as the photo-text conversation (a video call comes
            // inside it); the row keeps the package's name.
            cons.put("consType", "PHOTO_TEXT");
            cons.put("consTypeName", pack.getString("consTypeName"));
            cons.put("consStatus", "NEW");
            cons.put("consPrice", pack.getDoubleValue("consPrice"));
            cons.put("createTime", HospitalServer.now());
            cons.put("patWords", r.body.getString("patWords"));
            cons.put("pictures", r.body.getJSONArray("pictures"));
            cons.put("payed", "N");
            cons.put("likeFlag", "N");
            cons.put("needLikeFlag", "N");
            cons.put("isGeneralDoc", "N");
            server.list("consultations").add(cons);
            return detail(server, user, cons);
        });

        server.register(IM, "100", r -> {
            JSONObject user = r.requireUser();
            return store(server, "patient", user.getLong("usId"), r.body);
        });
        server.register(IM, "101", r -> {
            Long usId = r.requireUser().getLong("usId");
            List<JSONObject> fresh = new ArrayList<>();
            for (Object o : server.list("imMessages")) {
                JSONObject item = (JSONObject) o;
                if ("doctor".equals(item.getString("from")) && usId.equals(item.getLong("usId")) && !item.getBooleanValue("fetched")) {
                    item.put("fetched", true);
                    fresh.add(message(item));
                }
            }
            return fresh;
        });
        server.register(IM, "102", r -> store(server, "doctor", r.body.getLong("usId"), r.body));
        server.register(IM, "103", r -> {
            r.requireUser();
            JSONObject file = new JSONObject(true);
            long fileId = server.nextId();
            file.put("fileId", fileId);
            file.put("name", r.body.getString("name"));
            file.put("data", r.body.getString("data"));
            server.list("imFiles").add(file);
            return server.getUrl() + "/im/files/" + fileId + "/" + r.body.getString("name");
        });
        server.register(IM, "104", r -> {
            List<JSONObject> sent = new ArrayList<>();
            for (Object o : server.list("imMessages")) {
                JSONObject item = (JSONObject) o;
                if ("patient".equals(item.getString("from")) && (r.body.get("usId") == null || r.body.getLong("usId").equals(item.getLong("usId")))) {
                    JSONObject row = message(item);
                    row.put("usId", item.getLong("usId"));
                    sent.add(row);
                }
            }
            return sent;
        });
        server.register(IM, "105", r -> server.data().getJSONObject("imModules"));
        server.register(IM, "107", r -> {
            Long usId = r.requireUser().getLong("usId");
            List<JSONObject> history = new ArrayList<>();
            for (Object o : server.list("imMessages")) {
                JSONObject item = (JSONObject) o;
                JSONObject msg = item.getJSONObject("message");
                if (usId.equals(item.getLong("usId")) && String.valueOf(r.body.get("classType")).equals(msg.getString("classType"))
                        && String.valueOf(r.body.get("orderId")).equals(msg.getString("orderId"))) {
                    history.add(message(item));
                }
            }
            return history;
        });
    }

    /** The doctors of a department (all departments for null) that take consultations. */
    private static List<JSONObject> doctorsOf(HospitalServer server, Long sectId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.list("consDoctors")) {
            JSONObject consDoc = (JSONObject) o;
            JSONObject doc = server.find("doctors", "docId", consDoc.getLong("docId"));
            if (doc != null && (sectId == null || sectId.equals(doc.getLong("sectId")))) {
                JSONObject row = new JSONObject(true);
                row.put("docId", doc.getLong("docId"));
                row.put("docName", doc.getString("name"));
                row.put("headPhoto", doc.getString("headPhoto"));
                row.put("mediLevelName", doc.getString("mediLevelName"));
                row.put("sectName", doc.getString("sectName"));
                row.put("goodAt", doc.getString("goodAt"));
                row.put("dcbStatus", consDoc.getString("dcbStatus"));
                row.put("totalConsCount", consDoc.getIntValue("totalConsCount"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The signed-in user's consultation named by the body's consId. */
    private static JSONObject consultationOf(Request r) {
        JSONObject user = r.requireUser();
        JSONObject cons = r.server.find("consultations", "consId", r.body.getLong("consId"));
        if (cons == null || !cons.getLong("usId").equals(user.getLong("usId"))) {
            throw new ApiException(HospitalServer.NOT_FOUND, "没有该问诊");
        }
        return cons;
    }

    /** A consultation with its doctor's and patient's names and the names of its kind and state. */
    private static JSONObject detail(HospitalServer server, JSONObject user, JSONObject cons) {
        JSONObject row = (JSONObject) cons.clone();
        JSONObject doc = server.find("doctors", "docId", cons.getLong("docId"));
        row.put("docName", doc.getString("name"));
        row.put("headPhoto", doc.getString("headPhoto"));
        row.put("mediLevelName", doc.getString("mediLevelName"));
        row.put("sectName", doc.getString("sectName"));
        for (Object o : user.getJSONArray("patients")) {
            JSONObject pat = (JSONObject) o;
            if (pat.getLong("patId").equals(cons.getLong("patId"))) {
                row.put("patName", pat.getString("patName"));
            }
        }
        row.putIfAbsent("consTypeName", server.data().getJSONObject("consTypeNames").getString(cons.getString("consType")));
        // A new priced consultation whose order the channel has not reported paid is shown as unpaid.
        String status = cons.getString("consStatus");
        if ("NEW".equals(status) && cons.getDoubleValue("consPrice") > 0 && !"Y".equals(cons.getString("payed"))) {
            status = "UNPAID";
        }
        row.put("consStatusName", server.data().getJSONObject("consStatusNames").getString(status));
        return row;
    }

    /** Stores a message of the consultation's conversation as its patient's. */
    private static void sendAsPatient(HospitalServer server, JSONObject cons, String kind, Object content) {
        JSONObject msg = new JSONObject(true);
        msg.put("content", content);
        msg.put("classType", server.data().getJSONObject("consClassTypes").getString(cons.getString("consType")));
        msg.put("orderId", cons.getLong("consId"));
        msg.put("patId", cons.getLong("patId"));
        JSONObject body = new JSONObject(true);
        body.put("kind", kind);
        body.put("message", msg);
        store(server, "patient", cons.getLong("usId"), body);
    }

    /** Stores {kind, message} as sent by one side; the message gets an id, a time and a session. */
    private static JSONObject store(HospitalServer server, String from, Long usId, JSONObject body) {
        JSONObject msg = body.getJSONObject("message");
        if (usId == null || body.getString("kind") == null || msg == null) {
            throw new ApiException(HospitalServer.NOT_FOUND, "kind, message and usId are needed");
        }
        if (msg.getString("msgId") == null) {
            msg.put("msgId", UUID.randomUUID().toString());
        }
        if (msg.getLongValue("time") == 0) {
            msg.put("time", System.currentTimeMillis());
        }
        if (msg.getString("sessionId") == null) {
            msg.put("sessionId", usId + "_" + msg.getString("classType") + "_" + msg.getString("orderId"));
        }
        msg.put("messageSourceType", "doctor".equals(from) ? "LEFT" : "RIGHT");
        JSONObject item = new JSONObject(true);
        item.put("from", from);
        item.put("usId", usId);
        item.put("kind", body.getString("kind"));
        item.put("message", msg);
        server.list("imMessages").add(item);
        JSONObject answer = new JSONObject(true);
        answer.put("msgId", msg.getString("msgId"));
        answer.put("time", msg.getLong("time"));
        return answer;
    }

    private static JSONObject message(JSONObject item) {
        JSONObject row = new JSONObject(true);
        row.put("kind", item.getString("kind"));
        row.put("message", item.getJSONObject("message"));
        return row;
    }
}
