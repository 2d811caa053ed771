package com.wellebex.stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stubserver.ApiException;
import com.wellebex.stubserver.HospitalServer;
import com.wellebex.stubserver.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the hospital server's stand-in: the message requests (offline push messages and their
 * receipts, hospital and news broadcasts, the doctors a user follows for each patient), the about
 * page, and the analytics log upload, which is stored under "analyticsLogs".
 *
 * Store keys: "offlineMessages" [{uuid, id (usId or "-1"), title {c, uuid, role, id, name, logo},
 * message {ts, cd, hosid, content, ...}}], "msgReceipts" [{uuid, usId}], "broadcasts" [{title,
 * message {notificationId, summary, uuid, publishId, notificationMessage, time}}], "myDoctors"
 * [{relationId, usId, patId, docId}], "about" {...}, "analyticsLogs" [log objects].
 */
public class MessagesApi {
    public static final String MESSAGE = "60091";
    public static final String MENU = "60092";
    /** The log server is /rest/{hosId}/log/upload (R.xml.wellebex_hos_servers, logServer). */
    public static final String LOG = "log";

    public static void install(final HospitalServer server) {
        // Offline messages of the signed-in user (or of everyone, id "-1") without a receipt yet.
        server.register(MESSAGE, "100", r -> {
            String usId = r.requireUser().getString("usId");
            List<JSONObject> pending = new ArrayList<>();
            for (Object o : server.list("offlineMessages")) {
                JSONObject msg = (JSONObject) o;
                String id = msg.getString("id");
                if ((usId.equals(id) || "-1".equals(id)) && !hasReceipt(server, msg.getString("uuid"), usId)) {
                    pending.add(msg);
                }
            }
            return pending;
        });
        // Receipts: each listed uuid counts as delivered to this user.
        server.register(MESSAGE, "101", r -> {
            String usId = r.requireUser().getString("usId");
            JSONArray uuids = r.body.getJSONArray("uuids");
            int count = 0;
            for (int i = 0; uuids != null && i < uuids.size(); i++) {
                if (!hasReceipt(server, uuids.getString(i), usId)) {
                    JSONObject receipt = new JSONObject(true);
                    receipt.put("uuid", uuids.getString(i));
                    receipt.put("usId", usId);
                    server.list("msgReceipts").add(receipt);
                    count++;
                }
            }
            return count;
        });
        // Broadcasts of each asked role that the app does not hold yet (its ids).
        server.register(MESSAGE, "102", r -> {
            List<JSONObject> result = new ArrayList<>();
            JSONArray asked = r.body.getJSONArray("broadcasts");
            for (int i = 0; asked != null && i < asked.size(); i++) {
                JSONObject role = asked.getJSONObject(i);
                JSONArray ids = role.getJSONArray("ids");
                for (Object o : server.list("broadcasts")) {
                    JSONObject broadcast = (JSONObject) o;
                    String uuid = broadcast.getJSONObject("message").getString("uuid");
                    if (role.getString("role").equalsIgnoreCase(broadcast.getJSONObject("title").getString("role"))
                            && (ids == null || !ids.contains(uuid))) {
                        result.add(broadcast);
                    }
                }
            }
            return result;
        });
        // The doctors the user follows, one entry per patient; with orderId only that relation.
        server.register(MESSAGE, "103", r -> {
            JSONObject user = r.requireUser();
            Long relationId = r.body.getLong("orderId");
            List<JSONObject> result = new ArrayList<>();
            for (Object o : server.list("myDoctors")) {
                JSONObject relation = (JSONObject) o;
                if (!user.getString("usId").equals(relation.getString("usId"))
                        || (relationId != null && !relationId.equals(relation.getLong("relationId")))) {
                    continue;
                }
                JSONObject doctor = server.find("doctors", "docId", relation.get("docId"));
                JSONObject patient = patientOf(user, relation.getLong("patId"));
                if (doctor == null || patient == null) continue;
                JSONObject res = new JSONObject(true);
                res.put("relationId", relation.getLong("relationId"));
                res.put("patId", patient.getLong("patId"));
                res.put("patName", patient.getString("patName"));
                res.put("docId", doctor.getLong("docId"));
                res.put("docName", doctor.getString("name"));
                res.put("docHeadPhoto", doctor.getString("headPhoto"));
                res.put("mediLevelName", doctor.getString("mediLevelName"));
                res.put("sectName", doctor.getString("sectName"));
                result.add(res);
            }
            return result;
        });
        server.register(MENU, "100", r -> {
            JSONObject about = server.data().getJSONObject("about");
            if (about == null) throw new ApiException(HospitalServer.NOT_FOUND, "no about page");
            JSONObject answer = new JSONObject(true);
            answer.putAll(about);
            // The statement is a page of this server.
            String meno = about.getString("meno");
            if (meno != null && meno.startsWith("/")) answer.put("meno", server.getUrl() + meno);
            return answer;
        });
        // Analytics logs: the log objects are kept as they came.
        server.register(LOG, "upload", r -> {
            JSONArray logs = r.body.getJSONArray("appJsonControlParamKey");
            if (logs == null) throw new ApiException("600930000000001", "no logs");
            server.list("analyticsLogs").addAll(logs);
            return logs.size();
        });
    }

    private static boolean hasReceipt(HospitalServer server, String uuid, String usId) {
        for (Object o : server.list("msgReceipts")) {
            JSONObject receipt = (JSONObject) o;
            if (receipt.getString("uuid").equals(uuid) && receipt.getString("usId").equals(usId)) return true;
        }
        return false;
    }

    private static JSONObject patientOf(JSONObject user, Long patId) {
        JSONArray patients = user.getJSONArray("patients");
        for (int i = 0; patients != null && i < patients.size(); i++) {
            if (patients.getJSONObject(i).getLong("patId").equals(patId)) return patients.getJSONObject(i);
        }
        return null;
    }
}
