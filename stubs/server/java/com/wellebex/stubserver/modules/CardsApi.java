package com.wellebex.stubserver.modules;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stubserver.ApiException;
import com.wellebex.stubserver.HospitalServer;
import com.wellebex.stubserver.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the hospital server's stand-in: patients and cards, reservation numbers, self-pay fees
 * and reports. Patients (sub-system 60012): the signed-in user's patients and their cards (the
 * "patients" of each of "users"), card types, bind, unbind, card detail, default patient, and the
 * self-service card: the check and the application (a card the server numbers).
 * Reservation numbers (60013): unpaid reservations per patient and card, paid records, details.
 * Self-pay (60006): a patient's pending fees, the payable check, payment records. Reports
 * (60016): a report looked up by its code. A missing or non-positive patId of self-pay means the
 * default patient. Also the fee and report query pages (/html/feeQuery, /html/reportQuery, whose
 * addresses go into the system config), built for the patient asked: its fees and its reports.
 * Data: "cardTypes", "reservations", "pendingFees" and "reports" of hospital.json. What is paid
 * comes from the paid orders of the pay requests ("payOrders"): a reservation by a paid order of
 * its oprId (pay business ThirdReg), fees by a paid order of their cost ids (Selfpay), which is
 * also the fees' payment record.
 */
public class CardsApi {
    public static final String PATIENT = "60012";
    public static final String RESERVATION_NUM = "60013";
    public static final String SELFPAY = "60006";
    public static final String REPORT = "60016";
    /** The fees asked for are being paid already. */
    public static final String SELFPAY_PAYING = "600006035311200";
    /** PayBizType codes of the orders paying fees and reservations. */
    static final int PAY_SELFPAY = 2, PAY_RESERVATION = 3;
    /** No report has the scanned code. */
    public static final String REPORT_NOT_FOUND = "600160090400050";

    public static void install(final HospitalServer server) {
        server.register("html", "feeQuery", r -> feePage(server, storePatient(server, r.body.getString("patId"))));
        server.register("html", "reportQuery", r -> reportPage(server, storePatient(server, r.body.getString("patId"))));
        addConfig(server, "queryFeeWebAddr", server.getUrl() + "/html/feeQuery?hosId=%s&patId=%s&pcId=%s");
        addConfig(server, "queryReportWebAddr", server.getUrl() + "/html/reportQuery?hosId=%s&patId=%s&pcId=%s");

        // ---- patients and cards
        server.register(PATIENT, "100", r -> {
            List<Object> answer = new ArrayList<>();
            for (Object o : patients(r)) answer.add(patientOf((JSONObject) o));
            return answer;
        });
        server.register(PATIENT, "101", r -> {
            JSONObject chosen = defaultPatient(r);
            return chosen == null ? null : patientOf(chosen);
        });
        server.register(PATIENT, "102", r -> patientOf(patient(r, r.body.getLong("patId"))));
        server.register(PATIENT, "110", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            Integer type = r.body.getInteger("patCardType");
            List<Object> answer = new ArrayList<>();
            for (Object o : cards(patient)) {
                if (type == null || type.equals(((JSONObject) o).getInteger("patCardType"))) answer.add(cardOf(patient, (JSONObject) o));
            }
            return answer;
        });
        server.register(PATIENT, "111", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            return cardOf(patient, card(patient, r.body.getLong("pcId")));
        });
        server.register(PATIENT, "112", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            String cardNo = r.body.getString("patCardNo");
            if (cardNo == null || cardNo.trim().isEmpty()) throw new ApiException("600120011200001", "请输入就诊卡号");
            JSONObject type = server.find("cardTypes", "cardType", r.body.getInteger("patCardType"));
            if (type == null) throw new ApiException("600120011200002", "请选择卡类型");
            for (Object o : cards(patient)) {
                JSONObject card = (JSONObject) o;
                if (cardNo.equals(card.getString("patCardNo")) && type.getString("cardType").equals(card.getString("patCardType"))) {
                    throw new ApiException("600120011200003", "该卡已绑定");
                }
            }
            return cardOf(patient, addCard(patient, type, server.nextId(), cardNo.trim(), "Y".equals(r.body.getString("defaultFlag"))));
        });
        server.register(PATIENT, "113", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            cards(patient).remove(card(patient, r.body.getLong("pcId")));
            return true;
        });
        server.register(PATIENT, "114", r -> {
            creatableType(server, patient(r, r.body.getLong("patId")), r.body.getInteger("patCardType"));
            return true;
        });
        server.register(PATIENT, "115", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            JSONObject type = creatableType(server, patient, r.body.getInteger("patCardType"));
            long pcId = server.nextId();
            return cardOf(patient, addCard(patient, type, pcId, server.getHosId() + pcId, false));
        });
        server.register(PATIENT, "120", r -> {
            String canCreateCard = r.body.getString("canCreateCard");
            List<Object> answer = new ArrayList<>();
            for (Object o : server.list("cardTypes")) {
                if (canCreateCard == null || canCreateCard.equals(((JSONObject) o).getString("canCreateCard"))) answer.add(o);
            }
            return answer;
        });

        // ---- reservation numbers
        server.register(RESERVATION_NUM, "100", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            List<Object> answer = new ArrayList<>();
            for (JSONObject reservation : reservations(server, patient)) {
                JSONObject shown = reservationOf(server, patient, reservation);
                if (shown.getIntValue("payStatus") == 0 && reservation.getString("pcId").equals(r.body.getString("pcId"))) {
                    answer.add(shown);
                }
            }
            return answer;
        });
        server.register(RESERVATION_NUM, "101", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            for (JSONObject reservation : reservations(server, patient)) {
                if (reservation.getString("accessOprId").equals(r.body.getString("accessOprId"))
                        && reservation.getString("pcId").equals(r.body.getString("pcId"))) {
                    return reservationOf(server, patient, reservation);
                }
            }
            return null;
        });
        server.register(RESERVATION_NUM, "110", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            List<Object> paid = new ArrayList<>();
            for (JSONObject reservation : reservations(server, patient)) {
                JSONObject shown = reservationOf(server, patient, reservation);
                if (shown.getIntValue("payStatus") != 0) paid.add(shown);
            }
            return HospitalServer.page(paid, r.body.getIntValue("currPage"), r.body.getIntValue("numPerPage"));
        });
        server.register(RESERVATION_NUM, "111", r -> {
            JSONObject patient = patient(r, r.body.getLong("patId"));
            for (JSONObject reservation : reservations(server, patient)) {
                if (reservation.getString("oprId").equals(r.body.getString("oprId"))) return reservationOf(server, patient, reservation);
            }
            return null;
        });

        // ---- self-pay
        server.register(SELFPAY, "100", r -> {
            JSONObject patient = patientOrDefault(r, r.body.getLong("patId"));
            String costIds = r.body.getString("costIds");
            JSONObject answer = null;
            for (Object o : server.list("pendingFees")) {
                JSONObject fee = (JSONObject) o;
                if (patient == null || !fee.getString("patId").equals(patient.getString("patId")) || paidOrder(server, PAY_SELFPAY, fee.getString("costId")) != null
                        || (costIds != null && !JSON.parseArray(costIds, String.class).contains(fee.getString("costId")))) {
                    continue;
                }
                if (answer == null) {
                    answer = new JSONObject(true);
                    answer.put("childs", new JSONArray());
                    answer.put("unpaidFeeTypeName", fee.getString("unpaidFeeTypeName"));
                }
                JSONObject child = new JSONObject(true);
                child.put("costId", fee.getLong("costId"));
                child.put("items", fee.getJSONArray("items"));
                answer.getJSONArray("childs").add(child);
                for (String key : new String[]{"selfCost", "totalCost", "healCost", "healTcbxFee", "healGzzfFee"}) {
                    if (fee.get(key) != null) answer.put(key, answer.getDoubleValue(key) + fee.getDoubleValue(key));
                }
            }
            return answer;
        });
        server.register(SELFPAY, "101", r -> {
            JSONObject patient = patientOrDefault(r, r.body.getLong("patId"));
            for (String costId : JSON.parseArray(r.body.getString("costIds"), String.class)) {
                JSONObject fee = server.find("pendingFees", "costId", costId);
                if (fee == null || paidOrder(server, PAY_SELFPAY, costId) != null || patient == null
                        || !fee.getString("patId").equals(patient.getString("patId"))) {
                    throw new ApiException("600006035311300", "费用已缴或不存在，请刷新后重试");
                }
                if (fee.getBooleanValue("paying")) throw new ApiException(SELFPAY_PAYING, "该费用正在缴费中，请稍后再试");
            }
            return true;
        });
        server.register(SELFPAY, "110", r -> {
            JSONObject patient = patientOrDefault(r, r.body.getLong("patId"));
            JSONObject order = r.body.getLongValue("orderId") > 0 ? server.find("payOrders", "orderId", r.body.getLong("orderId"))
                    : paidOrder(server, PAY_SELFPAY, r.body.getString("costId"));
            if (order == null || order.getIntValue("payBizType") != PAY_SELFPAY || !"Y".equals(order.getString("payed"))
                    || patient == null || patient != patientOrDefault(r, order.getLong("patId"))) {
                return null;
            }
            JSONObject record = new JSONObject(true);
            record.put("orderId", order.getLong("orderId"));
            record.put("totalFee", order.getDouble("amount"));
            record.put("payBy", order.getInteger("channelCode"));
            record.put("payStatus", 2);
            record.put("payStatusName", "缴费成功");
            record.put("payTime", order.getString("tradeTime"));
            JSONArray items = new JSONArray();
            for (String costId : JSON.parseArray(order.getString("feeList"), String.class)) {
                JSONObject fee = server.find("pendingFees", "costId", costId);
                if (fee != null) {
                    record.put("costTypeName", fee.getString("unpaidFeeTypeName"));
                    items.addAll(fee.getJSONArray("items"));
                }
            }
            record.put("costItemVos", items);
            return record;
        });

        // ---- reports
        server.register(REPORT, "900", r -> {
            r.requireUser();
            JSONObject report = server.find("reports", "reportCode", r.body.getString("reportCode"));
            if (report == null) throw new ApiException(REPORT_NOT_FOUND, "未查询到该报告单，请核对条码后重试");
            return report;
        });
    }

    private static void addConfig(HospitalServer server, String paramCode, String paramValue) {
        JSONObject config = new JSONObject(true);
        config.put("module", "query");
        config.put("type", "2");
        config.put("paramCode", paramCode);
        config.put("paramValue", paramValue);
        server.list("sysConfig").add(config);
    }

    private static JSONArray patients(Request r) {
        JSONArray patients = r.requireUser().getJSONArray("patients");
        return patients == null ? new JSONArray() : patients;
    }

    /** The signed-in user's patient of that id; another's is refused. */
    private static JSONObject patient(Request r, Long patId) {
        for (Object o : patients(r)) {
            if (((JSONObject) o).getString("patId").equals(String.valueOf(patId))) return (JSONObject) o;
        }
        throw new ApiException(HospitalServer.NOT_FOUND, "就诊人不存在");
    }

    /** The patient of that id; for a missing or non-positive id the default patient (null when the user has none). */
    private static JSONObject patientOrDefault(Request r, Long patId) {
        return patId == null || patId <= 0 ? defaultPatient(r) : patient(r, patId);
    }

    /** The patient of that id among every user's, for the pages that the web screen loads without a sign-in. */
    private static JSONObject storePatient(HospitalServer server, String patId) {
        for (Object user : server.list("users")) {
            JSONArray patients = ((JSONObject) user).getJSONArray("patients");
            for (Object o : patients == null ? new JSONArray() : patients) {
                if (((JSONObject) o).getString("patId").equals(patId)) return (JSONObject) o;
            }
        }
        throw new ApiException(HospitalServer.NOT_FOUND, "就诊人不存在");
    }

    /** The fee query page: the patient's pending fees, then the paid ones, each with its items. */
    private static String feePage(HospitalServer server, JSONObject patient) {
        StringBuilder pending = new StringBuilder("<h4>待缴费用</h4>"), paid = new StringBuilder("<h4>已缴费用</h4>");
        for (Object o : server.list("pendingFees")) {
            JSONObject fee = (JSONObject) o;
            if (!fee.getString("patId").equals(patient.getString("patId"))) continue;
            StringBuilder list = paidOrder(server, PAY_SELFPAY, fee.getString("costId")) == null ? pending : paid;
            list.append("<p>").append(fee.getString("unpaidFeeTypeName")).append(" ¥").append(String.format("%.2f", fee.getDoubleValue("selfCost")));
            for (Object item : fee.getJSONArray("items")) list.append("<br>").append(((JSONObject) item).getString("itemName"));
            list.append("</p>");
        }
        return page("费用查询", patient, pending.append(paid).toString());
    }

    /** The report query page: the patient's reports. */
    private static String reportPage(HospitalServer server, JSONObject patient) {
        StringBuilder reports = new StringBuilder();
        for (Object o : server.list("reports")) {
            if (((JSONObject) o).getString("patId").equals(patient.getString("patId"))) reports.append(((JSONObject) o).getString("htmlStr"));
        }
        return page("报告查询", patient, reports.toString());
    }

    private static String page(String title, JSONObject patient, String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3><p>" + patient.getString("patName") + "</p>" + body + "</body></html>";
    }

    private static JSONObject defaultPatient(Request r) {
        JSONObject chosen = null;
        for (Object o : patients(r)) {
            if (chosen == null || "Y".equals(((JSONObject) o).getString("defaultPatFlag"))) chosen = (JSONObject) o;
        }
        return chosen;
    }

    private static JSONArray cards(JSONObject patient) {
        if (patient.getJSONArray("cards") == null) patient.put("cards", new JSONArray());
        return patient.getJSONArray("cards");
    }

    private static JSONObject card(JSONObject patient, Long pcId) {
        for (Object o : cards(patient)) {
            if (((JSONObject) o).getString("pcId").equals(String.valueOf(pcId))) return (JSONObject) o;
        }
        throw new ApiException(HospitalServer.NOT_FOUND, "就诊卡不存在");
    }

    /** The card type of that code when the patient may apply for it (the hospital makes it, the patient has none). */
    private static JSONObject creatableType(HospitalServer server, JSONObject patient, Integer cardType) {
        JSONObject type = server.find("cardTypes", "cardType", cardType);
        if (type == null || !"Y".equals(type.getString("canCreateCard"))) {
            throw new ApiException("600120011400001", "本院暂不能办理该类型的卡");
        }
        for (Object o : cards(patient)) {
            if (type.getString("cardType").equals(((JSONObject) o).getString("patCardType"))) {
                throw new ApiException("600120011400002", "该就诊人已有" + type.getString("cardName"));
            }
        }
        return type;
    }

    /** Adds a card of that type and number to the patient; the default card when asked or when it is the first. */
    private static JSONObject addCard(JSONObject patient, JSONObject type, long pcId, String cardNo, boolean isDefault) {
        isDefault = isDefault || cards(patient).isEmpty();
        if (isDefault) {
            for (Object o : cards(patient)) ((JSONObject) o).put("canDefaultFlag", "N");
        }
        JSONObject card = new JSONObject(true);
        card.put("pcId", pcId);
        card.put("patCardType", type.getInteger("cardType"));
        card.put("patCardName", type.getString("cardName"));
        card.put("patCardNo", cardNo);
        card.put("verifyFlag", "Y");
        card.put("canDefaultFlag", isDefault ? "Y" : "N");
        cards(patient).add(card);
        return card;
    }

    /** A patient as answered: its fields, its default card's, no card list. */
    private static JSONObject patientOf(JSONObject patient) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(patient);
        answer.remove("cards");
        for (Object o : cards(patient)) {
            JSONObject card = (JSONObject) o;
            if ("Y".equals(card.getString("canDefaultFlag"))) {
                answer.put("pcId", card.getLong("pcId"));
                answer.put("patCardName", card.getString("patCardName"));
                answer.put("patCardNo", card.getString("patCardNo"));
            }
        }
        return answer;
    }

    /** A card as answered, with the patient's phone when it has none of its own. */
    private static JSONObject cardOf(JSONObject patient, JSONObject card) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(card);
        if (answer.getString("phoneNo") == null) answer.put("phoneNo", patient.getString("phoneNo"));
        return answer;
    }

    private static List<JSONObject> reservations(HospitalServer server, JSONObject patient) {
        List<JSONObject> answer = new ArrayList<>();
        for (Object o : server.list("reservations")) {
            JSONObject reservation = (JSONObject) o;
            if (reservation.getString("patId").equals(patient.getString("patId"))) answer.add(reservation);
        }
        return answer;
    }

    /** The paid order of that pay business whose reservation or fees the id is, or null. */
    private static JSONObject paidOrder(HospitalServer server, int payBizType, String id) {
        for (Object o : server.list("payOrders")) {
            JSONObject order = (JSONObject) o;
            if (order.getIntValue("payBizType") == payBizType && "Y".equals(order.getString("payed"))
                    && (id.equals(order.getString("bizId"))
                    || (order.getString("feeList") != null && JSON.parseArray(order.getString("feeList"), String.class).contains(id)))) {
                return order;
            }
        }
        return null;
    }

    /**
     * A reservation as answered, with its patient's name and its card's name and number; paid
     * (status 1) once an order paid it.
     */
    private static JSONObject reservationOf(HospitalServer server, JSONObject patient, JSONObject reservation) {
        JSONObject answer = new JSONObject(true);
        answer.putAll(reservation);
        if (paidOrder(server, PAY_RESERVATION, reservation.getString("oprId")) != null) {
            answer.put("payStatus", 1);
        }
        answer.put("patName", patient.getString("patName"));
        answer.put("phoneNo", patient.getString("phoneNo"));
        for (Object o : cards(patient)) {
            JSONObject card = (JSONObject) o;
            if (card.getString("pcId").equals(reservation.getString("pcId"))) {
                answer.put("patCardName", card.getString("patCardName"));
                answer.put("patCardNo", card.getString("patCardNo"));
            }
        }
        return answer;
    }
}
