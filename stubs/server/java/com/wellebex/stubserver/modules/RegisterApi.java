package com.wellebex.stubserver.modules;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.stubserver.ApiException;
import com.wellebex.stubserver.HospitalServer;
import com.wellebex.stubserver.Request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Part of the hospital server's stand-in: payment orders (channels, create, signature, state),
 * schedules and number sources, bookings (stored with their state, listed, shown, paid,
 * cancelled, deleted), following doctors, a doctor's booking count, hospital areas, an area's
 * departments and a department's doctors, and the hot-line list. Bookings live in the store
 * under "registrations", orders under "payOrders"; an order is paid only through
 * {@link #notifyPaid}, the channel's own notice, which nothing but a test's paying channel gives.
 */
public class RegisterApi {
    static final String PAY = "61010", REGISTER = "61020", SCHEDULE = "61030", HOS = "61040", SYSTEM = "61050";
    /** RegisterRequestManager.RegStatusV2Enum codes */
    static final int REGISTER_OK = 1, UNPAY = 2, PAYED = 6, INVALID = 8, CANCEL = 9, BACKED = 10;
    static final List<Integer> DELETABLE = Arrays.asList(3, 8, 9, 10, 11, 12, 13, 14, 15, 16);
    static final String NO_REG = "600160070121999";
    static final String[] DAY_TYPES = {"AM", "NOON", "PM", "NIGHT", "DAY"};
    static final String[] DAY_NAMES = {"上午", "中午", "下午", "晚上", "全天"};
    static final long PAY_SECONDS = 15 * 60;

    public static void install(HospitalServer server) {
        server.register(PAY, "100", r -> server.list("payChannels"));
        server.register(PAY, "110", r -> createOrder(r));
        server.register(PAY, "120", r -> sign(r));
        server.register(PAY, "130", r -> orderState(order(r)));

        server.register(REGISTER, "100", r -> regList(r));
        server.register(REGISTER, "110", r -> reg(r, r.body.getLongValue("regId")));
        server.register(REGISTER, "120", r -> smsCode(r));
        server.register(REGISTER, "130", r -> smsCode(r));
        server.register(REGISTER, "140", r -> server.list("regOptions"));
        server.register(REGISTER, "150", r -> submit(r));
        server.register(REGISTER, "160", r -> {
            for (Object o : server.list("schedules")) {
                if (((JSONObject) o).getIntValue("dayOffset") == 0 && remain((JSONObject) o) > 0) return true;
            }
            throw new ApiException("600160070160001", "今日号源已满，请预约其他日期");
        });
        server.register(REGISTER, "170", r -> {
            if (reg(r, r.body.getLongValue("regId")).getIntValue("regStatus") != UNPAY) {
                throw new ApiException("600160070170001", "该挂号已不可支付");
            }
            return true;
        });
        server.register(REGISTER, "180", r -> {
            JSONObject reg = reg(r, r.body.getLongValue("regId"));
            if (!DELETABLE.contains(reg.getIntValue("regStatus"))) {
                throw new ApiException("600160070180001", "该挂号记录不能删除");
            }
            reg.put("deleted", true);
            return true;
        });
        server.register(REGISTER, "190", r -> cancel(r));

        server.register(SCHEDULE, "100", r -> fee(schedule(server, r.body.getLongValue("schId"))));
        server.register(SCHEDULE, "110", r -> docSchedules(server, r.body.getLongValue("docId"), r.body.getLong("hosDistId")));
        server.register(SCHEDULE, "120", r -> {
            JSONObject sch = schedule(server, r.body.getLongValue("schId"));
            JSONArray sources = new JSONArray();
            for (Object o : sch.getJSONArray("sources")) {
                JSONObject src = (JSONObject) ((JSONObject) o).clone();
                if (src.getIntValue("timeRemainNo") > 0) {
                    src.put("signalId", sch.getString("schId") + "-" + src.getString("takeIndex"));
                    sources.add(src);
                }
            }
            return sources;
        });

        server.register(HOS, "100", r -> {
            JSONArray areas = new JSONArray();
            for (Object o : server.list("areas")) {
                JSONObject a = (JSONObject) o;
                areas.add(obj("hosDistId", a.get("hosDistId"), "hosDistName", a.get("hosDistName"), "hosDistAddr", a.get("distAddr")));
            }
            return areas;
        });
        server.register(HOS, "110", r -> obj("content", server.list("doctors")));
        server.register(HOS, "120", r -> {
            JSONObject doc = (JSONObject) doctor(server, r.body.getLongValue("docId")).clone();
            doc.put("regNum", bookings(server, doc.getLongValue("docId")));
            return doc;
        });
        server.register(HOS, "130", r -> follow(r, true));
        server.register(HOS, "140", r -> follow(r, false));
        server.register(HOS, "150", r -> {
            long docId = doctor(server, r.body.getLongValue("docId")).getLongValue("docId");
            return obj("storeupNum", followers(server, docId), "ifShoreUp", follows(r.requireUser()).stream().anyMatch(d -> ((Number) d).longValue() == docId));
        });
        server.register(HOS, "160", r -> clinics(server, r.body.getLong("hosDistId")));
        server.register(HOS, "170", r -> deptDoctors(server, r.body.getLongValue("deptId"), r.body.getLong("hosDistId"), r.body.getIntValue("regType")));

        server.register(SYSTEM, "100", r -> server.list("callPhones"));
    }

    /** The channel's notice that an order was paid: records it; a paid booking becomes Payed, a paid consultation payed. */
    public static synchronized void notifyPaid(HospitalServer server, long orderId) {
        synchronized (server) {
            JSONObject order = server.find("payOrders", "orderId", orderId);
            if (order == null) throw new ApiException(HospitalServer.NOT_FOUND, "no such order");
            order.put("payed", "Y");
            order.put("tradeTime", HospitalServer.now());
            if (order.getIntValue("payBizType") == 1) {
                JSONObject reg = server.find("registrations", "regId", order.getLong("bizId"));
                if (reg != null && reg.getIntValue("regStatus") == UNPAY) {
                    setStatus(reg, PAYED);
                    reg.put("payChannelName", order.get("channelName"));
                }
            }
            if (order.getIntValue("payBizType") == 4) {
                JSONObject cons = server.find("consultations", "consId", order.getLong("bizId"));
                if (cons != null) {
                    cons.put("payed", "Y");
                }
            }
        }
    }

    // ------------------------------------------------------------------ pay

    private static JSONObject createOrder(Request r) {
        JSONObject user = r.requireUser();
        int bizType = r.body.getIntValue("payBizType");
        Long bizId = r.body.getLong("bizId");
        double amount;
        if (bizType == 1) {
            JSONObject reg = reg(r, bizId == null ? 0 : bizId);
            expire(reg);
            if (reg.getIntValue("regStatus") != UNPAY) throw new ApiException("600160070170001", "该挂号已不可支付");
            amount = reg.getDoubleValue("actualPayAmount");
        } else {
            // A consultation has one order: creating it again answers that order.
            for (Object o : r.server.list("payOrders")) {
                JSONObject order = (JSONObject) o;
                if (bizType == 4 && bizId != null && order.getIntValue("payBizType") == 4 && bizId.equals(order.getLong("bizId"))) {
                    return obj("orderId", order.get("orderId"), "tradeFee", order.get("amount"));
                }
            }
            amount = r.body.getDoubleValue("totalFee");
        }
        long orderId = r.server.nextId();
        r.server.list("payOrders").add(obj("orderId", orderId, "usId", user.get("usId"), "payBizType", bizType, "bizId", bizId,
            "patId", r.body.get("patId"), "pcId", r.body.get("pcId"), "feeList", r.body.get("feeList"), "amount", amount,
            "payed", "N", "createTime", HospitalServer.now()));
        return obj("orderId", orderId, "tradeFee", amount);
    }

    private static JSONObject order(Request r) {
        JSONObject order = r.server.find("payOrders", "orderId", r.body.getLong("orderId"));
        if (order == null || !order.getString("usId").equals(r.requireUser().getString("usId"))) {
            throw new ApiException(HospitalServer.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private static JSONObject sign(Request r) throws Exception {
        JSONObject order = order(r);
        JSONObject channel = r.server.find("payChannels", "channelCode", r.body.getInteger("payChannel"));
        if (channel == null) throw new ApiException("600100010120001", "不支持的支付方式");
        order.put("channelCode", channel.get("channelCode"));
        order.put("channelName", channel.get("channelName"));
        String text = order.getString("orderId") + "|" + channel.getString("channelCode") + "|" + order.getString("amount") + "|" + order.getString("createTime");
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        order.put("sign", sign.toString());
        return obj("sign", sign.toString());
    }

    private static JSONObject orderState(JSONObject order) {
        return obj("orderId", order.get("orderId"), "payed", order.get("payed"), "channelCode", order.get("channelCode"),
            "channelName", order.get("channelName"), "tradeTime", order.get("tradeTime"));
    }

    // ------------------------------------------------------------------ bookings

    private static JSONObject regList(Request r) {
        JSONObject user = r.requireUser();
        Long patId = r.body.getLong("patId");
        boolean deletedPatients = "Y".equals(r.body.getString("isDeleted"));
        List<Object> items = new ArrayList<>();
        JSONArray all = r.server.list("registrations");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject reg = all.getJSONObject(i);
            if (!reg.getString("usId").equals(user.getString("usId")) || reg.getBooleanValue("deleted")) continue;
            if (patId != null && patId != reg.getLongValue("patId")) continue;
            if (deletedPatients == (patient(user, reg.getLongValue("patId")) != null)) continue;
            items.add(withTime(reg));
        }
        return HospitalServer.page(items, r.body.getIntValue("pageOff"), Math.max(1, r.body.getIntValue("pageSize")));
    }

    private static JSONObject reg(Request r, long regId) {
        JSONObject reg = r.server.find("registrations", "regId", regId);
        if (reg == null || reg.getBooleanValue("deleted") || !reg.getString("usId").equals(r.requireUser().getString("usId"))) {
            throw new ApiException(NO_REG, "没有找到该挂号记录");
        }
        return withTime(reg);
    }

    /** The booking with its unpaid time brought up to now: nowTime (ms) and payCountDown (s). */
    private static JSONObject withTime(JSONObject reg) {
        expire(reg);
        reg.put("nowTime", System.currentTimeMillis());
        if (reg.getIntValue("regStatus") == UNPAY) {
            reg.put("payCountDown", Math.max(0, (reg.getLongValue("payDeadline") - System.currentTimeMillis()) / 1000));
        } else {
            reg.remove("payCountDown");
        }
        return reg;
    }

    private static void expire(JSONObject reg) {
        if (reg.getIntValue("regStatus") == UNPAY && System.currentTimeMillis() >= reg.getLongValue("payDeadline")) {
            setStatus(reg, INVALID);
        }
    }

    private static void setStatus(JSONObject reg, int status) {
        reg.put("regStatus", status);
        reg.put("regText", status == UNPAY ? "待支付" : status == PAYED ? "已支付" : status == INVALID ? "已失效"
            : status == CANCEL ? "已取消" : status == BACKED ? "已退号" : "预约成功");
    }

    /** Cancels a booking: an unpaid one is cancelled, a paid one returned and its order refunded; the number is free again. */
    private static boolean cancel(Request r) {
        JSONObject reg = reg(r, r.body.getLongValue("regId"));
        int status = reg.getIntValue("regStatus");
        if (status == PAYED) {
            for (Object o : r.server.list("payOrders")) {
                JSONObject order = (JSONObject) o;
                if (order.getIntValue("payBizType") == 1 && order.getLongValue("bizId") == reg.getLongValue("regId") && "Y".equals(order.getString("payed"))) {
                    order.put("refunded", "Y");
                    order.put("refundFee", reg.get("canRefundFee"));
                }
            }
            setStatus(reg, BACKED);
        } else if (status == UNPAY || status == REGISTER_OK) {
            setStatus(reg, CANCEL);
        } else {
            throw new ApiException("600160070190001", "该挂号不能取消");
        }
        for (Object o : schedule(r.server, reg.getLongValue("schId")).getJSONArray("sources")) {
            JSONObject src = (JSONObject) o;
            if (src.getString("takeIndex").equals(reg.getString("takeIndexStr"))) src.put("timeRemainNo", src.getIntValue("timeRemainNo") + 1);
        }
        return true;
    }

    private static boolean smsCode(Request r) {
        JSONObject user = r.requireUser();
        long patId = r.body.getLongValue("patId");
        if (patient(user, patId) == null) throw new ApiException("600160070120001", "就诊人不存在");
        user.put("regSmsCode" + patId, String.format("%06d", new Random().nextInt(1000000)));
        return true;
    }

    private static JSONObject submit(Request r) {
        JSONObject user = r.requireUser();
        JSONObject pat = patient(user, r.body.getLongValue("patId"));
        if (pat == null) throw new ApiException("600160070150001", "请选择就诊人");
        JSONObject card = null;
        if (r.body.getLong("pcId") != null) {
            for (Object o : pat.getJSONArray("cards")) {
                if (((JSONObject) o).getLongValue("pcId") == r.body.getLongValue("pcId")) card = (JSONObject) o;
            }
            if (card == null) throw new ApiException("600160070150002", "就诊卡不存在");
        }
        if ("1".equals(config(r.server, "register", "2", "isBeforeRegSendSms"))) {
            String code = user.getString("regSmsCode" + pat.getString("patId"));
            if (code == null || !code.equals(r.body.getString("smsCode"))) throw new ApiException("600160070150003", "验证码错误");
            user.remove("regSmsCode" + pat.getString("patId"));
        }
        JSONObject sch = schedule(r.server, r.body.getLongValue("schId"));
        JSONObject source = null;
        for (Object o : sch.getJSONArray("sources")) {
            if (((JSONObject) o).getString("takeIndex").equals(r.body.getString("takeIndex"))) source = (JSONObject) o;
        }
        if (source == null || source.getIntValue("timeRemainNo") <= 0) throw new ApiException("600160070150004", "该号源已被预约");
        source.put("timeRemainNo", source.getIntValue("timeRemainNo") - 1);
        JSONObject doc = doctor(r.server, sch.getLongValue("docId"));
        JSONObject dept = r.server.find("departments", "sectId", sch.get("sectId"));
        JSONObject area = r.server.find("areas", "hosDistId", sch.get("hosDistId"));
        double pay = sch.getDoubleValue("actualPayAmount");
        long regId = r.server.nextId();
        JSONObject reg = obj("regId", regId, "usId", user.get("usId"), "patId", pat.get("patId"), "patName", pat.get("patName"),
            "idCardNo", pat.get("idCardNo"), "phoneNo", pat.get("phoneNo"), "schId", sch.get("schId"),
            "docId", doc.get("docId"), "docName", doc.get("name"), "titleShown", doc.get("titleShown"),
            "deptId", sch.get("sectId"), "deptName", dept == null ? null : dept.get("sectName"),
            "expectAddr", dept == null ? null : dept.get("clinicArea"), "waitAddr", dept == null ? null : dept.get("waitArea"),
            "hosDistId", sch.get("hosDistId"), "hosDistName", area == null ? null : area.get("hosDistName"),
            "distAddr", area == null ? null : area.get("distAddr"), "clinicRoom", sch.get("clinicRoom"),
            "regType", r.body.getIntValue("regType"), "expectDate", date(sch.getIntValue("dayOffset")),
            "dayType", dayType(sch) + 1, "expectStime", source.get("expectStime"), "expectEtime", source.get("expectEtime"),
            "takeIndexStr", source.get("takeIndex"), "takePassword", String.valueOf(regId % 1000000),
            "accessRegId", "R" + regId, "primeCost", sch.get("primeCost"), "hosDiscount", sch.get("hosDiscount"),
            "cost", sch.get("cost"), "platformFee", sch.get("platformFee"), "actualPayAmount", pay, "canRefundFee", pay,
            "havaComment", "N", "createTime", HospitalServer.now(), "payDeadline", System.currentTimeMillis() + PAY_SECONDS * 1000);
        if (card != null) {
            reg.put("pcId", card.get("pcId"));
            reg.put("patCardName", card.get("patCardName"));
            reg.put("patCardNo", card.get("patCardNo"));
        }
        if (r.body.getJSONObject("regOptions") != null) reg.put("regOptions", r.body.getJSONObject("regOptions"));
        setStatus(reg, pay > 0 ? UNPAY : REGISTER_OK);
        r.server.list("registrations").add(reg);
        withTime(reg);
        return obj("regId", regId, "regStatus", reg.get("regStatus"), "expiredStatus", pay > 0 ? 1 : 0, "payCountDown", reg.get("payCountDown"),
            "cost", sch.get("cost"), "platformFee", sch.get("platformFee"), "primeCost", sch.get("primeCost"),
            "hosDiscount", sch.get("hosDiscount"), "actualPayAmount", pay);
    }

    // ------------------------------------------------------------------ schedules, doctors

    private static JSONObject schedule(HospitalServer server, long schId) {
        JSONObject sch = server.find("schedules", "schId", schId);
        if (sch == null) throw new ApiException("600160080100001", "排班不存在");
        return sch;
    }

    private static JSONObject fee(JSONObject sch) {
        return obj("actualPayAmount", sch.get("actualPayAmount"), "hosDiscount", sch.get("hosDiscount"),
            "primeCost", sch.get("primeCost"), "platformFee", sch.get("platformFee"));
    }

    private static JSONArray docSchedules(HospitalServer server, long docId, Long hosDistId) {
        JSONArray list = new JSONArray();
        for (Object o : server.list("schedules")) {
            JSONObject sch = (JSONObject) o;
            if (sch.getLongValue("docId") != docId || (hosDistId != null && hosDistId != sch.getLongValue("hosDistId"))) continue;
            JSONObject dept = server.find("departments", "sectId", sch.get("sectId"));
            JSONObject area = server.find("areas", "hosDistId", sch.get("hosDistId"));
            JSONObject item = fee(sch);
            item.putAll(obj("schId", sch.get("schId"), "regType", sch.getIntValue("dayOffset") == 0 ? 2 : 1,
                "schDate", date(sch.getIntValue("dayOffset")), "dayTypeName", DAY_NAMES[dayType(sch)],
                "clinicName", dept == null ? null : dept.get("sectName"), "clinicArea", dept == null ? null : dept.get("clinicArea"),
                "waitArea", dept == null ? null : dept.get("waitArea"), "hosDistName", area == null ? null : area.get("hosDistName"),
                "hosDistAddr", area == null ? null : area.get("distAddr"), "clinicRoom", sch.get("clinicRoom"),
                "cost", sch.get("cost"), "regFee", sch.getDoubleValue("actualPayAmount"), "remainNo", remain(sch)));
            list.add(item);
        }
        return list;
    }

    private static int remain(JSONObject sch) {
        int n = 0;
        for (Object o : sch.getJSONArray("sources")) n += ((JSONObject) o).getIntValue("timeRemainNo");
        return n;
    }

    private static int dayType(JSONObject sch) {
        return Math.max(0, Arrays.asList(DAY_TYPES).indexOf(sch.getString("dayType")));
    }

    /** An area's departments (every area's when hosDistId is null), as HosClinicListRes. */
    private static JSONArray clinics(HospitalServer server, Long hosDistId) {
        JSONArray list = new JSONArray();
        for (Object o : server.list("departments")) {
            JSONObject dept = (JSONObject) o;
            if (hosDistId != null && hosDistId != dept.getLongValue("hosDistId")) continue;
            JSONObject area = server.find("areas", "hosDistId", dept.get("hosDistId"));
            list.add(obj("deptId", dept.get("sectId"), "name", dept.get("sectName"), "sectId", dept.get("sectId"),
                "sectName", dept.get("sectName"), "hosDistId", dept.get("hosDistId"),
                "hosDistName", area == null ? null : area.get("hosDistName"), "addr", dept.get("clinicArea")));
        }
        return list;
    }

    /** The doctors with a schedule in the department (and area) of that type: regType 1 today, 0 a later day. */
    private static JSONArray deptDoctors(HospitalServer server, long deptId, Long hosDistId, int regType) {
        JSONArray list = new JSONArray();
        for (Object d : server.list("doctors")) {
            JSONObject doc = (JSONObject) d;
            for (Object o : server.list("schedules")) {
                JSONObject sch = (JSONObject) o;
                if (sch.getLongValue("docId") == doc.getLongValue("docId") && sch.getLongValue("sectId") == deptId
                    && (hosDistId == null || hosDistId == sch.getLongValue("hosDistId")) && (sch.getIntValue("dayOffset") == 0) == (regType == 1)) {
                    list.add(doc);
                    break;
                }
            }
        }
        return list;
    }

    private static JSONObject doctor(HospitalServer server, long docId) {
        JSONObject doc = server.find("doctors", "docId", docId);
        if (doc == null) throw new ApiException("600160050120001", "医生不存在");
        return doc;
    }

    private static JSONArray follows(JSONObject user) {
        JSONArray follows = user.getJSONArray("followDocs");
        if (follows == null) {
            follows = new JSONArray();
            user.put("followDocs", follows);
        }
        return follows;
    }

    private static JSONObject follow(Request r, boolean on) {
        long docId = doctor(r.server, r.body.getLongValue("docId")).getLongValue("docId");
        JSONArray follows = follows(r.requireUser());
        follows.removeIf(d -> ((Number) d).longValue() == docId);
        if (on) follows.add(docId);
        return obj("storeupNum", followers(r.server, docId), "ifShoreUp", on);
    }

    /** The doctor's bookings in the store. */
    private static int bookings(HospitalServer server, long docId) {
        int n = 0;
        for (Object o : server.list("registrations")) {
            if (((JSONObject) o).getLongValue("docId") == docId) n++;
        }
        return n;
    }

    private static int followers(HospitalServer server, long docId) {
        int n = 0;
        for (Object u : server.list("users")) {
            for (Object d : follows((JSONObject) u)) {
                if (((Number) d).longValue() == docId) n++;
            }
        }
        return n;
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject patient(JSONObject user, long patId) {
        JSONArray patients = user.getJSONArray("patients");
        for (int i = 0; patients != null && i < patients.size(); i++) {
            JSONObject pat = patients.getJSONObject(i);
            if (pat.getLongValue("patId") == patId && !"Y".equals(pat.getString("isDeleted"))) return pat;
        }
        return null;
    }

    private static String config(HospitalServer server, String module, String type, String code) {
        for (Object o : server.list("sysConfig")) {
            JSONObject c = (JSONObject) o;
            if (module.equals(c.getString("module")) && type.equals(c.getString("type")) && code.equals(c.getString("paramCode"))) {
                return c.getString("paramValue");
            }
        }
        return null;
    }

    private static String date(int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }
}
